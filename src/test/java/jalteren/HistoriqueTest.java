package jalteren;

import static jalteren.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Défaire, refaire, regroupement des pas d'un même réglage et état « modifié » de l'historique
 * de la zone graphique du programme.
 */
class HistoriqueTest {
    private ZoneGraphique zg;

    @BeforeEach
    void repartir() throws Exception {
        nouveau();
        zg = zone();
    }

    private void ajoute(IFSAction a) throws Exception {
        edt(() -> zg.historique.ajouter(a));
    }

    private void defaire() throws Exception {
        edt(() -> zg.historique.defaire());
    }

    private Transformation t(int i) throws Exception {
        return lit(() -> zg.ifs.getTransformations().get(i));
    }

    /** Réglage de l'angle (code sp) de la transformation i, comme le fait un champ */
    private void regle(int i, int sp, double angle) throws Exception {
        Transformation avant = t(i);
        Transformation apres = avant.getCopie("");
        apres.setAngle(angle);
        ajoute(new ActionModifTransfo(zg, avant, apres, i, sp));
    }

    @Test
    void defaireEtRefaire() throws Exception {
        Similitude s = new Similitude(new Centre(0.2, 0.3), 0.5, 0);
        ajoute(new ActionAjoutTransfo(zg, s, 0));
        ajoute(new ActionAjoutTransfo(zg, new FonctionAffine(), 1));
        ajoute(new ActionSupprimTransfo(zg, t(0), 0));
        assertEquals(FonctionAffine.class, t(0).getClass());
        defaire();
        defaire();
        assertEquals(1, lit(() -> zg.ifs.getNombreTransfos()));
        assertNotSame(s, t(0));
        assertEquals(0.2, t(0).getCentre().getX(), 1e-12);
        edt(() -> zg.historique.refaire());
        edt(() -> zg.historique.refaire());
        assertEquals(1, lit(() -> zg.ifs.getNombreTransfos()));
        assertFalse(lit(() -> zg.historique.refaire()));
        // une nouvelle action efface ce qui restait à refaire
        defaire();
        ajoute(new ActionAjoutTransfo(zg, new FonctionCarree(), 2));
        assertFalse(lit(() -> zg.historique.refaire()));
        assertEquals(3, lit(() -> zg.ifs.getNombreTransfos()));
    }

    @Test
    void unReglageSuiviEstUnSeulPas() throws Exception {
        ajoute(new ActionAjoutTransfo(zg, new FonctionAffine(), 0));
        regle(0, IFSAction.SPIN_A, 0.1);
        regle(0, IFSAction.SPIN_A, 0.2);
        regle(0, IFSAction.SPIN_A, 0.3);
        defaire();
        assertEquals(0.0, t(0).getAngle(), 1e-12);
        // un autre champ, ou un réglage sans champ, fait un pas de plus
        regle(0, IFSAction.SPIN_A, 0.1);
        regle(0, IFSAction.SPIN_A2, 0.2);
        regle(0, IFSAction.NOSPIN, 0.3);
        regle(0, IFSAction.NOSPIN, 0.4);
        defaire();
        assertEquals(0.3, t(0).getAngle(), 1e-12);
        defaire();
        assertEquals(0.2, t(0).getAngle(), 1e-12);
        defaire();
        assertEquals(0.1, t(0).getAngle(), 1e-12);
        // les zooms qui se suivent se défont d'un coup, pas les déplacements
        Echelle e0 = lit(() -> zg.ifs.getEchelle().getCopie());
        Echelle e1 = new Echelle(400, 400, -2, 2, -2, 2);
        Echelle e2 = new Echelle(400, 400, -3, 3, -3, 3);
        ajoute(new ActionCadrage(zg, e0, e1, true));
        ajoute(new ActionCadrage(zg, e1, e2, true));
        defaire();
        assertEquals(e0.xGauche, lit(() -> zg.ifs.getEchelle().xGauche), 1e-12);
        ajoute(new ActionCadrage(zg, e0, e1, false));
        ajoute(new ActionCadrage(zg, e1, e2, false));
        defaire();
        assertEquals(e1.xGauche, lit(() -> zg.ifs.getEchelle().xGauche), 1e-12);
    }

    @Test
    void etatModifie() throws Exception {
        assertFalse(lit(() -> zg.historique.estChange()));
        ajoute(new ActionAjoutTransfo(zg, new Similitude(), 0));
        assertTrue(lit(() -> zg.historique.estChange()));
        edt(() -> zg.historique.aJourChange());
        assertFalse(lit(() -> zg.historique.estChange()));
        ajoute(new ActionAjoutTransfo(zg, new Similitude(), 1));
        defaire();
        assertFalse(lit(() -> zg.historique.estChange()));
        // l'état enregistré ne peut plus être retrouvé une fois son pas effacé
        defaire();
        ajoute(new ActionAjoutTransfo(zg, new FonctionAffine(), 0));
        defaire();
        assertTrue(lit(() -> zg.historique.estChange()));
        // un réglage poursuivi juste après l'enregistrement reste un changement
        ajoute(new ActionAjoutTransfo(zg, new FonctionAffine(), 0));
        regle(0, IFSAction.SPIN_A, 0.1);
        edt(() -> zg.historique.aJourChange());
        regle(0, IFSAction.SPIN_A, 0.2);
        assertTrue(lit(() -> zg.historique.estChange()));
    }
}

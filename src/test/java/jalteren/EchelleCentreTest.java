package jalteren;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Passage pixels / coordonnées réelles et saisie des centres et des poignées.
 */
class EchelleCentreTest {
    private final Echelle e = new Echelle(400, 200, -2, 2, -1, 1);
    private final Reglages r = new Reglages(3, 5, 40);

    @Test
    void conversions() {
        assertEquals(200, e.getXaff(0));
        // l'axe des y est retourné : le haut de la fenêtre est la ligne 0
        assertEquals(50, e.getYaff(0.5));
        assertEquals(200, e.getYaff(-1));
        assertEquals(-1.0, e.getXReel(100), 1e-12);
        assertEquals(0.5, e.getYReel(50), 1e-12);
        Centre c = new Centre(0, 0, e, r);
        c.setPosition(100, 50, e);
        assertEquals(-1.0, c.getX(), 1e-12);
        assertEquals(0.5, c.getY(), 1e-12);
        assertEquals(100, c.getXaff(e));
        Centre p = new Centre(300, 150, e, r);
        assertEquals(1.0, p.getX(), 1e-12);
        assertEquals(-0.5, p.getY(), 1e-12);
    }

    @Test
    void saisieDuCentreEtDesPoignees() {
        Centre c = new Centre(0.0, 0.0, e, r);
        // rayon des points 3 : (203,100) est sur le bord, (203,101) dehors
        assertTrue(c.estProchePoint(203, 100, e));
        assertFalse(c.estProchePoint(203, 101, e));
        // poignée de rapport 0,5 et d'angle π/2 : 20 pixels au-dessus du centre
        assertTrue(c.estProcheReg(200, 80, 0.5, Math.PI / 2, e));
        assertFalse(c.estProcheReg(200, 120, 0.5, Math.PI / 2, e));
        Similitude s = new Similitude(c, 0.5, Math.PI / 2);
        assertEquals(Transformation.REGLAGE_A, s.estProche(200, 80, e));
        assertEquals(Transformation.POINT, s.estProche(201, 101, e));
        assertEquals(Transformation.RIEN, s.estProche(260, 100, e));
        // tirer la poignée 40 pixels sous le centre : rapport 1, angle -π/2
        s.regleElement(Transformation.REGLAGE_A, 200, 140, e);
        assertEquals(1.0, s.getRapport(), 1e-12);
        assertEquals(-Math.PI / 2, s.getAngle(), 1e-12);
        // une poignée posée sur le centre se saisit avant lui
        FonctionAffine a = new FonctionAffine(new Centre(0.0, 0.0, e, r), 0, 0, 0.5, 0);
        assertEquals(Transformation.REGLAGE_A, a.estProche(200, 100, e));
        assertEquals(Transformation.REGLAGE_B, a.estProche(220, 100, e));
        a.regleElement(Transformation.REGLAGE_B, 200, 60, e);
        assertEquals(1.0, a.getRapport2(), 1e-12);
        assertEquals(Math.PI / 2, a.getAngle2(), 1e-12);
        assertEquals(0.0, a.getRapport(), 1e-12);
    }
}

package jalteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Images des points par chaque transformation, copies et conversions.
 */
class TransformationTest {

    private static void image(double x, double y, Transformation t, double px, double py) {
        assertEquals(x, t.getImageX(px, py), 1e-9);
        assertEquals(y, t.getImageY(px, py), 1e-9);
    }

    @Test
    void similitudeDirecteEtIndirecte() {
        Similitude s = new Similitude(new Centre(1, 1), 0.5, Math.PI / 2, true);
        // (3,1) est à 2 à droite du centre : quart de tour puis moitié
        image(1, 2, s, 3, 1);
        // indirecte : symétrie par l'axe vertical passant par le centre
        s.setSigne(false);
        image(0, 1, s, 3, 1);
    }

    @Test
    void fonctionsAQuatreParametres() {
        // l'axe des x va sur 2, celui des y sur -1
        image(1, 0, new FonctionAffine(new Centre(0, 0), 2, 0, 1, Math.PI), 1, 1);
        // z ↦ 0,5 z + 0,5 z²
        image(0.5, 1.5, new FonctionCarree(new Centre(0, 0), 0.5, 0, 0.5, 0), 1, 1);
        // z ↦ √(z+1) − 1, et l'autre racine pour la seconde copie
        RacineCarree r = new RacineCarree(new Centre(0, 0), 1, 0, 0, 0);
        image(1, 0, r, 3, 0);
        image(-3, 0, r.getCopie(2), 3, 0);
        // pôle p1 = -0,5, infini envoyé sur p2 = 0,5 ; le centre est fixe
        FonctionInverse f = new FonctionInverse(new Centre(0, 0), 0.5, 0, 0.5, Math.PI);
        image(0.25, 0, f, 0.5, 0);
        image(0, 0, f, 0, 0);
        f.setRapport(1);
        image(0.5, 0, f, 0.5, 0);
    }

    @Test
    void racineCarreeCompteDeuxFoisQuandDouble() {
        IFS ifs = new IFS();
        RacineCarree r = new RacineCarree(new Centre(0, 0), 1, 0, 0.5, 0);
        ifs.addTransformation(new Similitude(new Centre(0, 0), 0.5, 0));
        ifs.addTransformation(r);
        List<Transformation> tot = ifs.getTransformationsTotal();
        assertEquals(3, tot.size());
        // la première racine garde le centre fixe, la seconde (l'opposée) non
        image(0, 0, tot.get(1), 0, 0);
        assertNotEquals(0, tot.get(2).getImageX(0, 0), 0.1);
        r.setDual(1);
        assertEquals(2, ifs.getTransformationsTotal().size());
    }

    @Test
    void copiesIndependantes() {
        Transformation[] ts = {new Similitude(new Centre(0.1, 0.2), 0.5, 1, false),
            new FonctionAffine(new Centre(0.1, 0.2), 0.5, 1, 0.3, 2),
            new FonctionCarree(new Centre(0.1, 0.2), 0.5, 1, 0.3, 2),
            new RacineCarree(new Centre(0.1, 0.2), 0.5, 1, 0.3, 2),
            new FonctionInverse(new Centre(0.1, 0.2), 0.5, 1, 0.3, 2)};
        for (Transformation t : ts) {
            Transformation c = t.getCopie(" 2");
            assertEquals(t.getClass(), c.getClass());
            assertEquals(t + " 2", c.toString());
            image(t.getImageX(0.7, -0.4), t.getImageY(0.7, -0.4), c, 0.7, -0.4);
            t.setCentreX(5);
            assertEquals(0.1, c.getCentre().getX(), 1e-12);
        }
    }

    @Test
    void conversions() {
        Similitude s = new Similitude(new Centre(0.2, -0.1), 0.6, 0.7);
        FonctionAffine a = s.versAffine();
        FonctionCarree c = s.versHolomorphe();
        for (Transformation t : new Transformation[] {a, c}) {
            image(s.getImageX(0.5, 0.3), s.getImageY(0.5, 0.3), t, 0.5, 0.3);
            assertEquals(s.toString(), t.toString());
        }
        // la fonction inverse garde le centre fixe et le module de la dérivée
        FonctionInverse f = s.versInverse();
        image(0.2, -0.1, f, 0.2, -0.1);
        double h = 1e-6;
        assertEquals(0.6, Math.hypot(f.getImageX(0.2 + h, -0.1) - 0.2, f.getImageY(0.2 + h, -0.1) + 0.1) / h, 1e-4);
        Similitude r = a.versSimilitude();
        assertEquals(0.6, r.getRapport(), 1e-12);
        assertEquals(0.7, r.getAngle(), 1e-12);
        assertTrue(r.getSigne());
        Similitude fi = new FonctionInverse(new Centre(0, 0), 1, 0.5, 2, 0.25).versSimilitude();
        assertEquals(0.5, fi.getRapport(), 1e-12);
        assertEquals(Math.PI + 0.25, fi.getAngle(), 1e-12);
    }

    @Test
    void nomsAcceptes() {
        assertTrue(Transformation.okNom("Racine carree 2"));
        assertFalse(Transformation.okNom("Racine carrée"));
        assertFalse(Transformation.okNom("2 branches"));
        assertFalse(Transformation.okNom(""));
    }
}

/*
 * Each test writes an object with its sauver method into memory through relire, then loads the
 * text back with charger into a fresh object and compares fields. Target objects start with values
 * unlike the written ones, so every assertion proves that a value was actually read.
 */
package jalteren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * Chaque section d'un fichier .ifs relue telle qu'écrite.
 */
class FichierTest {

    /**
     * Unlike Runnable or Consumer, this interface allows a checked IOException, so method
     * references such as ifs::sauver can be passed.
     */
    private interface Ecriture {
        void ecrire(BufferedWriter w) throws IOException;
    }

    /**
     * Closing the writer flushes its buffer; without that the StringWriter could hold truncated
     * text.
     */
    private static BufferedReader relire(Ecriture e) throws IOException {
        StringWriter s = new StringWriter();
        BufferedWriter w = new BufferedWriter(s);
        e.ecrire(w);
        w.close();
        return new BufferedReader(new StringReader(s.toString()));
    }

    @Test
    void ifsEchelleEtTransformations() throws IOException {
        Reglages r = new Reglages(3, 5, 40);
        // The scale written differs from the one given to the loaded IFS, so each assertion on e
        // proves it was overwritten in place.
        IFS ifs = new IFS(r, new Echelle(500, 300, -3, 2, -1.5, 1.25));
        // The last argument false makes an indirect similitude, which is checked at the end
        // through getSigne.
        Similitude s = new Similitude(new Centre(0.1, 0.2), 0.3, 0.4, false);
        s.setNom("Tige 1");
        RacineCarree rc = new RacineCarree(new Centre(-0.1, 0.5), 0.7, 0.2, 0.3, 1.1);
        // With dual set to 1, the reloaded getNombre must match this non-default setting.
        rc.setDual(1);
        Transformation[] ts = {s, new FonctionAffine(new Centre(0.3, 0.1), 0.5, 0.1, 0.4, 1.2),
            new FonctionCarree(new Centre(0.2, -0.3), 0.5, 0.3, 0.2, 0.5), rc,
            new FonctionInverse(new Centre(-0.4, 0.3), 0.6, 0.1, 0.8, 2.5)};
        for (Transformation t : ts)
            ifs.addTransformation(t);
        Echelle e = new Echelle(400, 400, -1, 1, -1, 1);
        IFS lu = new IFS(r, e);
        lu.charger(relire(ifs::sauver), true);
        assertEquals(500, e.larg);
        assertEquals(300, e.haut);
        assertEquals(-3, e.xGauche);
        assertEquals(2, e.xDroite);
        assertEquals(-1.5, e.yBas);
        assertEquals(1.25, e.yHaut);
        assertEquals(ts.length, lu.getNombreTransfos());
        // Each transformation is compared by class, text, count and the image of one sample point,
        // so all parameters must have survived.
        for (int i = 0; i < ts.length; i++) {
            Transformation t = lu.getTransformations().get(i);
            assertEquals(ts[i].getClass(), t.getClass());
            assertEquals(ts[i].toString(), t.toString());
            assertEquals(ts[i].getNombre(), t.getNombre());
            assertEquals(ts[i].getImageX(0.35, -0.15), t.getImageX(0.35, -0.15), 1e-12);
            assertEquals(ts[i].getImageY(0.35, -0.15), t.getImageY(0.35, -0.15), 1e-12);
        }
        assertFalse(((Similitude) lu.getTransformations().get(0)).getSigne());
    }

    @Test
    void cadreEtReglages() throws IOException {
        // The assertions show the argument order: left 10, right 210, bottom 160, top 20.
        Cadre c = new Cadre(10, 210, 160, 20);
        c.setPlein(false);
        Cadre cl = new Cadre(0, 0, 0, 0);
        cl.charger(relire(c::sauver));
        assertEquals(10, cl.getGauche());
        assertEquals(210, cl.getDroite());
        assertEquals(20, cl.getHaut());
        assertEquals(160, cl.getBas());
        assertFalse(cl.estPlein());

        Reglages r = new Reglages(4, 6, 30);
        r.iterations = 777;
        r.couleurPoint = Color.RED;
        r.couleurIFS = new Color(10, 20, 30);
        r.couleurFond = Color.YELLOW;
        // The radii given differ from those written, so each check shows a value that was read.
        Reglages rl = new Reglages(3, 5, 40);
        BufferedReader lecteur = relire(r::sauver);
        // The header line is consumed here, and charger then reads only the lines after it.
        assertEquals("Reglages", lecteur.readLine());
        rl.charger(lecteur);
        assertEquals(4, rl.rayPoint);
        assertEquals(6, rl.rayPointSelected);
        assertEquals(30, rl.raySaisie);
        assertEquals(777, rl.iterations);
        assertEquals(Color.RED, rl.couleurPoint);
        assertEquals(new Color(10, 20, 30), rl.couleurIFS);
        assertEquals(Color.YELLOW, rl.couleurFond);
    }
}

/*
 * Checks how DialogColoration builds its gradient, how removing a colour merges progressions, and
 * how invMoy finds a progression back. It also checks the colour that ZoneImage gives each pixel
 * from the hit counts a GenerImage run leaves behind. The application is started once beforehand,
 * and the Swing objects are built on the event thread through Appli.lit.
 */
package jalteren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Dégradé de la coloration, retrait d'une couleur, progressions, et couleur donnée à chaque
 * pixel de l'image selon le type de coloration.
 */
class ColorationTest {

    /**
     * This starts the application once for the class, so JalteRenApp.getApplication() returns the
     * running application when GenerImage is built later on.
     */
    @BeforeAll
    static void lancer() throws Exception {
        Appli.vue();
    }

    /**
     * The black background comes first, at position 0 with progression 1, and then one colour
     * follows per (position, progression) pair. The red channel is 40 times the array index, so
     * the pairs get red 0, 80 and 160. An odd-length argument would overrun the array.
     */
    private static List<Couleur> couleurs(double... positionsEtProgs) {
        List<Couleur> l = new ArrayList<Couleur>();
        l.add(new Couleur(Color.BLACK, 0, 1));
        for (int i = 0; i < positionsEtProgs.length; i += 2)
            l.add(new Couleur(new Color(40 * i, 100, 200), positionsEtProgs[i], positionsEtProgs[i + 1]));
        return l;
    }

    @Test
    void valeursDuDegrade() throws Exception {
        DialogColoration dc = Appli.lit(() -> new DialogColoration(Color.BLACK, Color.BLUE, Color.YELLOW, 0.4));
        List<Color> v = new ArrayList<Color>();
        // Asking for 100 steps gives 101 values, both ends included, so index 50 is the midpoint.
        dc.genererValeurs(v, 100, false);
        assertEquals(101, v.size());
        assertEquals(Color.BLACK, v.get(0));
        assertEquals(Color.YELLOW, v.get(100));
        // progression 0,4 : au milieu, le jaune compte pour 0,5^0,4
        assertEquals((int) (255 * Math.pow(0.5, 0.4)), v.get(50).getRed());
    }

    @Test
    void retraitDUneCouleur() throws Exception {
        DialogColoration dc = Appli.lit(() -> new DialogColoration());
        // Four colours: black at 0, then 0.25, 0.5 and 1, each with progression 1.
        Appli.edt(() -> dc.setCouleurs(couleurs(0.25, 1, 0.5, 1, 1, 1)));
        // entre deux segments de progression 1, la suivante garde la progression 1
        dc.enlever(dc.getCouleurs().get(2));
        assertEquals(3, dc.getCouleurs().size());
        assertEquals(1.0, dc.getCouleurs().get(2).getProg(), 1e-12);
        // le fond et la dernière couleur restent
        dc.enlever(dc.getCouleurs().get(0));
        dc.enlever(dc.getCouleurs().get(2));
        // Both removals are refused, since three colours remain.
        assertEquals(3, dc.getCouleurs().size());
        // moyenne des progressions pondérée par les écarts des logarithmes des positions
        List<Couleur> l = couleurs(0.25, 1, 0.5, 2, 1, 1);
        // Positions 0.25, 0.5 and 1 have equal log gaps (ln 2 each), so the progressions 2 and 1
        // average to 1.5.
        assertEquals(1.5, dc.mixProg(l.get(1), l.get(2), l.get(3)), 1e-12);
        l = couleurs(0, 1, 0.5, 2, 1, 1);
        // With the first position at 0 its log gap is infinite, and the result is the progression
        // 2 given at 0.5.
        assertEquals(2, dc.mixProg(l.get(1), l.get(2), l.get(3)), 1e-12);
    }

    @Test
    void progressionDUneMoyenne() {
        // 0.75 is the plain mean of 0.5 and 1, which is the power mean of exponent 1.
        assertEquals(1, DialogColoration.invMoy(0.5, 1, 0.75, 1e-9), 1e-6);
        double m = Math.pow((Math.pow(0.5, 3) + 1) / 2, 1.0 / 3);
        assertEquals(3, DialogColoration.invMoy(0.5, 1, m, 1e-9), 1e-6);
        // A target equal to the larger value, or below the smaller one, gives -1.
        assertEquals(-1, DialogColoration.invMoy(0.5, 1, 1, 1e-9));
        assertEquals(-1, DialogColoration.invMoy(0.5, 1, 0.4, 1e-9));
    }

    @Test
    void couleurDesPixelsSelonLeType() throws Exception {
        // deux similitudes de rapport nul : tous les points tombent sur leurs deux centres
        ZoneGraphique zg = Appli.lit(() -> new ZoneGraphique());
        // The size is set directly so the zone has a 400 × 400 area for the scale.
        zg.setSize(400, 400);
        zg.ifs.addTransformation(new Similitude(new Centre(-0.5, 0.5), 0, 0));
        zg.ifs.addTransformation(new Similitude(new Centre(0.5, -0.5), 0, 0));
        DialogColoration dc = Appli.lit(() -> new DialogColoration());
        ZoneImage zi = Appli.lit(() -> new ZoneImage());
        zi.setColoration(dc);
        zi.setLarg(40);
        zi.setHaut(30);
        // An image of 40 × 30 with 1.5 iterations per pixel gives 1800 points in all.
        zi.setIterations(1.5f);
        GenerImage tache = new GenerImage(zi, zg, null, null, JalteRenApp.getApplication(), true);
        // Calling doInBackground directly runs the computation on the test thread and returns only
        // when it is finished.
        tache.doInBackground();
        // The table is indexed [row][column], which is why getRGB below takes p[1], p[0].
        long[][] calc = zi.getCalcul();
        List<int[]> touches = new ArrayList<int[]>();
        long total = 0, max = 0;
        for (int i = 0; i < 30; i++)
            for (int j = 0; j < 40; j++)
                if (calc[i][j] > 0) {
                    touches.add(new int[] {i, j});
                    total += calc[i][j];
                    max = Math.max(max, calc[i][j]);
                }
        // autant de points que 40 × 30 × 1,5
        assertEquals(1800, total);
        assertEquals(2, touches.size());
        List<Color> v = new ArrayList<Color>();
        // The loop assumes the type constants from DIRECTE to MIXTE are consecutive integers.
        for (int type = DialogColoration.DIRECTE; type <= DialogColoration.MIXTE; type++) {
            dc.setType(type);
            dc.fixeAnc();
            zi.coloration(tache, calc);
            // 1000 steps give 1001 colours, so every index from 0 to 1000 computed below is valid.
            dc.genererValeurs(v, 1000, true);
            for (int[] p : touches) {
                long n = calc[p[0]][p[1]];
                // effectif cumulé : pixels touchés au plus n fois
                long cum = 0;
                for (int[] q : touches)
                    if (calc[q[0]][q[1]] <= n)
                        cum++;
                // MIXTE averages the two fractions: (n/max + cum/2)/2 × 1000 = (2n + cum·max) ×
                // 1000 / (4·max). For example, with n = max = 900 and cum = 2 each of the three
                // formulas gives 1000.
                long indice = (type == DialogColoration.DIRECTE) ? n * 1000 / max
                        : (type == DialogColoration.EFFECTIF) ? cum * 1000 / 2
                        : (n * 2 + cum * max) * 1000 / (2 * max * 2);
                assertEquals(v.get((int) indice).getRGB(), zi.getImage().getRGB(p[1], p[0]), "type " + type);
            }
            // Corner pixel (0,0) is expected to be untouched, so it must show the background
            // colour.
            assertEquals(dc.getFond().getRGB(), zi.getImage().getRGB(0, 0));
        }
    }
}

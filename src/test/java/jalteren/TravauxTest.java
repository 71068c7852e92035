/*
 * Drives the application end to end, one test per user job, by finding Swing components by name
 * and acting on them through the helpers imported from Appli. Each test places transformations
 * with the toolbar tools, works on them by mouse, menu, spinner or keyboard, then reads back the
 * model (transformations, scale, history, dialogs) through lit and compares it. Model changes go
 * through edt, and dialogs opened by a blocking action are answered with clicPlusTard followed by
 * repond or choisit. Pixel helpers paint the drawing zone into an image and count dark or grey
 * pixels to check the attractor and the grid. The MethodOrderer runs the tests in the order of
 * their j-numbered names.
 */
package jalteren;

import static jalteren.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Un test par travail de l'utilisateur (../shared/JOBS.md), mené à travers les composants de
 * JalteRenView.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class TravauxTest {
    /**
     * JUnit fills this with a temporary directory, used for the saved images and .ifs files in j13
     * and j14.
     */
    @TempDir
    Path dossier;

    @BeforeEach
    void repartir() throws Exception {
        // Runs before every test, so indices such as get(0) and counts such as size() only see
        // what that test placed.
        nouveau();
    }

    private static List<Transformation> transfos() throws Exception {
        // Copies the list inside lit, so later edits to the model do not change the list a test
        // holds; the elements themselves are not copied.
        return lit(() -> new ArrayList<Transformation>(zone().ifs.getTransformations()));
    }

    private static Echelle echelle() throws Exception {
        // Tests turn pixel coordinates into model coordinates with getXReel and getYReel of this
        // scale when they check where a centre landed.
        return lit(() -> zone().ifs.getEchelle().getCopie());
    }

    /** Dessine la zone dans une image, comme à l'écran */
    private static BufferedImage dessin() throws Exception {
        return lit(() -> {
            ZoneGraphique zg = zone();
            // The image has the zone's current size and no alpha, so every pixel read later is an
            // opaque colour.
            BufferedImage im = new BufferedImage(zg.getWidth(), zg.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            zg.paint(g);
            g.dispose();
            return im;
        });
    }

    /** Points sombres sur la ligne y, entre x0 et x1 */
    private static int sombres(BufferedImage im, int y, int x0, int x1) {
        // Counts pixels from x0 to x1 inclusive; a pixel is dark when its three channels sum below
        // 200, so black (0,0,0) counts and (70,70,70), summing to 210, does not.
        int n = 0;
        for (int x = x0; x <= x1; x++) {
            Color c = new Color(im.getRGB(x, y));
            if (c.getRed() + c.getGreen() + c.getBlue() < 200)
                n++;
        }
        return n;
    }

    /**
     * Counts pixels close to a neutral grey of level 64, used in j10 to detect the grid.
     */
    private static int gris(BufferedImage im) {
        int n = 0;
        for (int y = 0; y < im.getHeight(); y++)
            for (int x = 0; x < im.getWidth(); x++) {
                Color c = new Color(im.getRGB(x, y));
                // Red must lie between 45 and 83 and green and blue within 7 of red, so (64,64,64)
                // counts while (64,80,64) does not.
                if (Math.abs(c.getRed() - 64) < 20 && Math.abs(c.getGreen() - c.getRed()) < 8 && Math.abs(c.getBlue() - c.getRed()) < 8)
                    n++;
            }
        return n;
    }

    private static void clicDroit(int x, int y) throws Exception {
        // Right click on the drawing zone, used to open the context menus.
        clique(zone(), x, y, 3, 1);
    }

    private static void valeur(String spinner, Object v) throws Exception {
        // The spinner is looked up by name; the value's type follows that spinner, for instance an
        // Integer for image sizes and a Float for iterations.
        edt(() -> ((JSpinner) trouve(spinner)).setValue(v));
    }

    private static void clavier(int touche) throws Exception {
        // Builds a Ctrl+key press on the zone and passes it to Swing's key bindings directly, so
        // shortcuts such as Ctrl+Z and Ctrl+Y fire without the zone needing focus.
        edt(() -> SwingUtilities.processKeyBindings(new KeyEvent(zone(), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, touche, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Outil Image, cadre tracé, taille l × h, une itération par pixel, Générer */
    private static ZoneImage rendu(int l, int h) throws Exception {
        // Two similitudes give a segment attractor, so the rendered image is not all black.
        place("toggleSimi", 150, 200);
        place("toggleSimi", 250, 250);
        clic("toggleImage");
        valeur("spinnerLargImage", l);
        valeur("spinnerHautImage", h);
        valeur("spinnerIterationsImage", 1f);
        // Draws the frame from (100,150) to (300,300); with the ratio kept, its bottom is
        // recomputed from the chosen width and height, as j11 checks.
        glisse(zone(), 100, 150, 300, 300);
        generer();
        return trouve("zoneImage");
    }

    /** Générer, puis attendre la fin du calcul et la fenêtre de l'image */
    private static void generer() throws Exception {
        // Rendering ends when the button is enabled again and the image frame is showing; the wait
        // checks both together.
        clic("boutonGenerImage");
        attend(() -> ((JButton) trouve("boutonGenerImage")).isEnabled() && trouve("frameImage").isShowing(), "rendu");
    }

    private static int nonNoirs(BufferedImage im) {
        int n = 0;
        for (int y = 0; y < im.getHeight(); y++)
            for (int x = 0; x < im.getWidth(); x++)
                if ((im.getRGB(x, y) & 0xFFFFFF) != 0)
                    n++;
        return n;
    }

    @Test
    void j01Demarrer() throws Exception {
        // Checks the main frame, the visible menus in order, both toolbars, and that the iteration
        // count equals ITERATIONS_PREFS.
        JFrame f = lit(() -> vue().getFrame());
        assertTrue(lit(() -> f.isShowing()));
        List<String> menus = lit(() -> {
            List<String> l = new ArrayList<String>();
            JMenuBar mb = f.getJMenuBar();
            for (int i = 0; i < mb.getMenuCount(); i++)
                if (mb.getMenu(i).isVisible())
                    l.add(mb.getMenu(i).getText());
            return l;
        });
        assertEquals(List.of("Fichier", "Edition", "Affichage", "Aide"), menus);
        assertTrue(lit(() -> trouve("jToolBar1").isShowing() && trouve("toolBarTransfo").isShowing()));
        assertEquals(ITERATIONS_PREFS, lit(() -> zone().ifs.getReglages().iterations));
    }

    @Test
    void j02Placer() throws Exception {
        place("toggleSimi", 100, 300);
        place("toggleSimi", 300, 300);
        // l'attracteur de deux similitudes de rapport 0,5 est le segment qui joint leurs centres
        assertTrue(sombres(dessin(), 300, 150, 250) > 50);
        String[] boutons = {"toggleAffine", "toggleHolo", "toggleRacine", "toggleInverse"};
        Class<?>[] types = {FonctionAffine.class, FonctionCarree.class, RacineCarree.class, FonctionInverse.class};
        // Places the four other tools at x = 60, 130, 200 and 270, all at y = 120.
        for (int i = 0; i < 4; i++)
            place(boutons[i], 60 + 70 * i, 120);
        List<Transformation> l = transfos();
        Echelle e = echelle();
        assertEquals(6, l.size());
        for (int i = 0; i < 4; i++) {
            // The two similitudes take indices 0 and 1, so the four new maps are expected at 2 to
            // 5 in placing order, each centred on its clicked pixel.
            assertEquals(types[i], l.get(i + 2).getClass());
            assertEquals(e.getXReel(60 + 70 * i), l.get(i + 2).getCentre().getX(), 1e-9);
            assertEquals(e.getYReel(120), l.get(i + 2).getCentre().getY(), 1e-9);
        }
        // One undo removes only the last placement, leaving 5 of 6.
        clic("menuItemDefaire");
        assertEquals(5, transfos().size());
    }

    @Test
    void j03Regler() throws Exception {
        place("toggleSimi", 200, 200);
        int rs = lit(() -> zone().ifs.getReglages().raySaisie);
        // la poignée est à rs × rapport pixels à droite du centre : on la monte à rs au-dessus
        glisse(zone(), 200 + rs / 2, 200, 200, 200 - rs);
        Similitude s = (Similitude) transfos().get(0);
        // After the drag the handle sits straight above the centre at rs pixels, which the test
        // reads as ratio 1 and a quarter turn.
        assertEquals(1.0, s.getRapport(), 1e-9);
        assertEquals(Math.PI / 2, s.getAngle(), 1e-9);
        // Dragging from the centre moves the similitude instead of its handle.
        glisse(zone(), 200, 200, 240, 220);
        Echelle e = echelle();
        s = (Similitude) transfos().get(0);
        assertEquals(e.getXReel(240), s.getCentre().getX(), 1e-9);
        assertEquals(e.getYReel(220), s.getCentre().getY(), 1e-9);
        // The spinners and the sign checkbox edit the selected similitude directly.
        valeur("spinRapport", 0.25);
        valeur("spinY", 0.5);
        clic("checkBoxSigne");
        s = (Similitude) transfos().get(0);
        assertEquals(0.25, s.getRapport(), 1e-9);
        assertEquals(0.5, s.getCentre().getY(), 1e-9);
        assertFalse(s.getSigne());
        place("toggleRacine", 320, 320);
        // Dual is applied to the square root just placed, which drops its branch count from 2 to
        // 1.
        clic("checkBoxDual");
        assertEquals(1, transfos().get(1).getNombre());
        edt(() -> ((JComboBox<?>) trouve("comboSimi")).setSelectedIndex(0));
        // Picking index 0 in the combo makes the first similitude the selected one.
        assertSame(transfos().get(0), lit(() -> zone().ifs.getSelected()));
        clic("menuItemDefaire");
        assertEquals(2, transfos().get(1).getNombre());
        // The two further undos are expected to remove the root placement and then the sign
        // change, so the combo selection adds no history step.
        clic("menuItemDefaire");
        clic("menuItemDefaire");
        assertTrue(((Similitude) transfos().get(0)).getSigne());
    }

    @Test
    void j04Supprimer() throws Exception {
        place("toggleSimi", 100, 200);
        place("toggleSimi", 300, 200);
        // With nothing else chosen, this removes the last placed similitude, leaving the one at
        // (100,200).
        clic("toggleSupprimer");
        assertEquals(1, transfos().size());
        clicDroit(100, 200);
        clicMenu("menuItemSupprimer");
        assertEquals(0, transfos().size());
        // Two undos bring back both similitudes, one per deletion.
        clic("menuItemDefaire");
        clic("menuItemDefaire");
        assertEquals(2, transfos().size());
    }

    @Test
    void j05CouperCopierColler() throws Exception {
        place("toggleSimi", 100, 200);
        clicDroit(100, 200);
        clicMenu("menuItemCopier");
        // Coller pose la copie sous le pointeur de la souris
        Point p = lit(() -> zone().getLocationOnScreen());
        // Paste uses the pointer position, so the real pointer is moved with Robot and the test
        // waits until the zone reports it.
        new Robot().mouseMove(p.x + 300, p.y + 250);
        attend(() -> zone().getMousePosition() != null, "pointeur sur la zone");
        clicDroit(300, 250);
        // A right click on empty space shows the paste menu, not the menu of a transformation.
        assertTrue(lit(() -> trouve("popupMenuColler").isShowing()));
        clicMenu("menuItemColler");
        List<Transformation> l = transfos();
        Echelle e = echelle();
        assertEquals(2, l.size());
        assertEquals(e.getXReel(300), l.get(1).getCentre().getX(), 1e-9);
        assertEquals(e.getYReel(250), l.get(1).getCentre().getY(), 1e-9);
        // Cutting the first similitude leaves only the pasted copy, so the next paste lands at
        // index 1 at (150,120).
        clicDroit(100, 200);
        clicMenu("menuItemCouper");
        assertEquals(1, transfos().size());
        new Robot().mouseMove(p.x + 150, p.y + 120);
        attend(() -> zone().getMousePosition() != null, "pointeur sur la zone");
        clicDroit(150, 120);
        clicMenu("menuItemColler");
        assertEquals(2, transfos().size());
        assertEquals(e.getXReel(150), transfos().get(1).getCentre().getX(), 1e-9);
    }

    @Test
    void j06Renommer() throws Exception {
        place("toggleSimi", 200, 200);
        clicDroit(200, 200);
        // Renaming opens a blocking dialog, so the menu item is clicked later and repond answers
        // each dialog with the given text and returns its message.
        clicPlusTard("jMenuItem2");
        // The expected messages are the rename prompt and then an invalid-name notice; the second
        // answer, "Branche gauche", ends up in both the model and the combo.
        assertEquals("nouveau nom", repond(0, "2 branches"));
        assertEquals("nom invalide", repond(0, "Branche gauche"));
        assertEquals("Branche gauche", transfos().get(0).toString());
        assertEquals("Branche gauche", lit(() -> String.valueOf(((JComboBox<?>) trouve("comboSimi")).getSelectedItem())));
    }

    @Test
    void j07Convertir() throws Exception {
        place("toggleSimi", 200, 200);
        Transformation s = transfos().get(0);
        clicDroit(200, 200);
        clicMenu("jMenuItem4");
        Transformation a = transfos().get(0);
        assertEquals(FonctionAffine.class, a.getClass());
        // The converted affine map must send a sample point (0.3, -0.2) to the same image as the
        // similitude.
        assertEquals(s.getImageX(0.3, -0.2), a.getImageX(0.3, -0.2), 1e-9);
        assertEquals(s.getImageY(0.3, -0.2), a.getImageY(0.3, -0.2), 1e-9);
        clicDroit(200, 200);
        clicMenu("jMenuItem7");
        assertEquals(Similitude.class, transfos().get(0).getClass());
        clicDroit(200, 200);
        clicMenu("jMenuItem5");
        assertEquals(FonctionCarree.class, transfos().get(0).getClass());
        // Undo returns from the square function to the similitude before converting it to the
        // inverse function.
        clic("menuItemDefaire");
        clicDroit(200, 200);
        clicMenu("jMenuItem8");
        assertEquals(FonctionInverse.class, transfos().get(0).getClass());
        // Each conversion replaces the map in place instead of adding one.
        assertEquals(1, transfos().size());
        clic("menuItemDefaire");
        assertEquals(Similitude.class, transfos().get(0).getClass());
        // une similitude indirecte donne la même fonction affine
        valeur("spinAngle", 30.0);
        clic("checkBoxSigne");
        Transformation si = transfos().get(0);
        clicDroit(200, 200);
        clicMenu("jMenuItem4");
        // The indirect similitude with a 30 degree angle is checked on the same sample point.
        assertEquals(si.getImageX(0.3, -0.2), transfos().get(0).getImageX(0.3, -0.2), 1e-9);
        assertEquals(si.getImageY(0.3, -0.2), transfos().get(0).getImageY(0.3, -0.2), 1e-9);
    }

    @Test
    void j08DefaireRefaire() throws Exception {
        place("toggleSimi", 200, 200);
        valeur("spinRapport", 0.3);
        valeur("spinRapport", 0.31);
        valeur("spinRapport", 0.32);
        // The three spinner edits are expected to undo as one step, going back to the default
        // ratio 0.5.
        clavier(KeyEvent.VK_Z);
        assertEquals(0.5, transfos().get(0).getRapport(), 1e-9);
        // Redo restores the last of the three values, 0.32.
        clavier(KeyEvent.VK_Y);
        assertEquals(0.32, transfos().get(0).getRapport(), 1e-9);
        clic("menuItemDefaire");
        clic("menuItemDefaire");
        // Two undos remove the ratio step and then the placement; undo then has nothing left and
        // is disabled.
        assertEquals(0, transfos().size());
        assertFalse(lit(() -> trouve("menuItemDefaire").isEnabled()));
        clic("menuItemRefaire");
        clic("menuItemRefaire");
        assertEquals(0.32, transfos().get(0).getRapport(), 1e-9);
        assertFalse(lit(() -> trouve("menuItemRefaire").isEnabled()));
    }

    @Test
    void j09DeplacerZoomer() throws Exception {
        place("toggleSimi", 200, 200);
        Similitude s = (Similitude) transfos().get(0);
        // glisser l'espace vide avec Régler : 40 pixels valent 0,2
        glisse(zone(), 300, 300, 340, 300);
        assertEquals(-1.2, echelle().xGauche, 1e-9);
        clic("menuItemDefaire");
        assertEquals(-1.0, echelle().xGauche, 1e-9);
        // avec Déplacer, glisser sur le centre déplace la vue, pas la similitude
        clic("toggleDeplacer");
        glisse(zone(), 200, 200, 200, 240);
        // Dragging 40 pixels down raises the top edge from 1.0 to 1.2, while the similitude's
        // centre stays where it was.
        assertEquals(1.2, echelle().yHaut, 1e-9);
        assertEquals(s.getCentre().getY(), transfos().get(0).getCentre().getY(), 1e-9);
        double x = echelle().getXReel(100), y = echelle().getYReel(300);
        // One wheel notch at (100,300) zooms out by 5 percent, so the width goes from 2.0 to 2.1
        // while the model point under the pointer stays at the same pixel.
        edt(() -> zone().dispatchEvent(new MouseWheelEvent(zone(), MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                0, 100, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
        Echelle e = echelle();
        assertEquals(2 * 1.05, e.xDroite - e.xGauche, 1e-9);
        assertEquals(x, e.getXReel(100), 1e-9);
        assertEquals(y, e.getYReel(300), 1e-9);
        // The zoom is one history step, and undo restores the width 2.0.
        clic("menuItemDefaire");
        assertEquals(2.0, echelle().xDroite - echelle().xGauche, 1e-9);
    }

    @Test
    void j10AttracteurGrille() throws Exception {
        place("toggleSimi", 100, 300);
        place("toggleSimi", 300, 300);
        // Hiding the attractor leaves no dark pixel between the two centres; showing it again
        // brings them back.
        clic("toggleIFS");
        assertEquals(0, sombres(dessin(), 300, 150, 250));
        clic("toggleIFS");
        assertTrue(sombres(dessin(), 300, 150, 250) > 50);
        int sansGrille = gris(dessin());
        clic("toggleGrille");
        // The grid adds over 100 grey pixels; turning it off again must stay within 50 of the
        // count without it.
        assertTrue(gris(dessin()) > sansGrille + 100);
        clic("toggleGrille");
        assertTrue(gris(dessin()) < sansGrille + 50);
    }

    @Test
    void j11Image() throws Exception {
        ZoneImage zi = rendu(120, 90);
        assertTrue(lit(() -> trouve("panelParamImage").isShowing()));
        // ratio gardé : le cadre tracé de 100 à 300 en largeur a la hauteur 200 × 90 / 120
        assertEquals(300, lit(() -> zone().cadre.getBas()));
        // The rendered image matches the 120 × 90 chosen in the spinners and has more than 20 lit
        // pixels.
        BufferedImage im = lit(() -> zi.getImage());
        assertEquals(120, im.getWidth());
        assertEquals(90, im.getHeight());
        assertTrue(nonNoirs(im) > 20);
        // The menu item toggles the image frame off and then back on.
        clic("menuItemImage");
        assertFalse(lit(() -> trouve("frameImage").isShowing()));
        clic("menuItemImage");
        assertTrue(lit(() -> trouve("frameImage").isShowing()));
    }

    @Test
    void j12Coloration() throws Exception {
        ZoneImage zi = rendu(120, 90);
        BufferedImage avant = lit(() -> zi.getImage());
        // The coloration dialog opens from a click on the colour preview label of the image frame.
        DialogColoration dc = trouve("dialogColoration");
        clique(trouve("labelImageColo"), 10, 10, 1, 1);
        assertTrue(lit(() -> dc.isShowing()));
        PanelColoration pc = lit(() -> chercheType(dc, PanelColoration.class));
        // Holds panel width, panel height, bar image width and bar image height, in that order.
        int[] g = lit(() -> new int[] {pc.getWidth(), pc.getHeight(), pc.getImage().getWidth(), pc.getImage().getHeight()});
        // un clic sur la barre au milieu ajoute une couleur à la position 0,5
        int x = (g[0] - g[2]) / 2 + dc.getTailleFond() + (g[2] - dc.getTailleFond()) / 2;
        // A move at the same point is sent before the click, as a real pointer would do.
        souris(pc, MouseEvent.MOUSE_MOVED, x, g[1] / 2, 0, 0);
        clique(pc, x, g[1] / 2, 1, 1);
        // The new stop is expected at index 2, at 0.5 within a tolerance of 0.01.
        assertEquals(4, lit(() -> dc.getCouleurs().size()));
        assertEquals(0.5, lit(() -> dc.getCouleurs().get(2).getPosition()), 0.01);
        // la glisser vers le haut dans le dégradé l'enlève
        glisse(pc, x, (g[1] + g[3]) / 2 + 10, x, g[1] / 2);
        assertEquals(3, lit(() -> dc.getCouleurs().size()));
        int t0 = lit(() -> dc.type(false));
        // Picks a type other than the current one; types are numbered 1 to 3, matching the indices
        // of radios.
        int t1 = (t0 == DialogColoration.DIRECTE) ? DialogColoration.MIXTE : DialogColoration.DIRECTE;
        String[] radios = {null, "radioDirecte", "radioEffectif", "radioMixte"};
        clic(radios[t1]);
        clic("boutonDefaireColor");
        assertEquals(t0, lit(() -> dc.type(false)));
        clic("boutonRefaireColor");
        assertEquals(t1, lit(() -> dc.type(false)));
        // un changement fait après Refaire ou Défaire part de l'état rétabli
        clic(radios[6 - t0 - t1]);
        clic("boutonDefaireColor");
        assertEquals(t1, lit(() -> dc.type(false)));
        // Picking t0 and undoing returns to t1, so each undo steps back to the state restored just
        // before.
        clic(radios[t0]);
        clic("boutonDefaireColor");
        assertEquals(t1, lit(() -> dc.type(false)));
        clic("appliquerBoutonColor");
        // Apply replaces the image object, so the wait compares references before the pixels are
        // scanned for a change.
        attend(() -> zi.getImage() != avant, "nouvelle coloration");
        BufferedImage apres = lit(() -> zi.getImage());
        boolean differe = false;
        for (int i = 0; i < 120 && !differe; i++)
            for (int j = 0; j < 90 && !differe; j++)
                differe = avant.getRGB(i, j) != apres.getRGB(i, j);
        assertTrue(differe);
        // After Apply, the image frame's type label shows the dialog's type text.
        assertEquals(lit(() -> dc.getTypeString()), lit(() -> ((JLabel) trouve("labelType")).getText()));
        clic("okBoutonColor");
        assertFalse(lit(() -> dc.isShowing()));
        // Appliquer puis OK : deux pas dans l'historique, défaits ensemble par deux Défaire
        clic("menuItemDefaire");
        clic("menuItemDefaire");
        assertEquals(t0, lit(() -> dc.type(false)));
    }

    @Test
    void j13EnregistrerImage() throws Exception {
        rendu(120, 90);
        // Each supported extension must write a file that ImageIO reads back at 120 × 90.
        for (String nom : new String[] {"x.png", "x.bmp"}) {
            clicPlusTard("menuEnregistrerImage");
            choisit(dossier.resolve(nom).toFile());
            BufferedImage lu = ImageIO.read(dossier.resolve(nom).toFile());
            assertEquals(120, lu.getWidth());
            assertEquals(90, lu.getHeight());
        }
        clicPlusTard("menuEnregistrerImage");
        choisit(dossier.resolve("x.abc").toFile());
        // An unknown extension shows an error; the chooser then reopens and cancelling it writes
        // nothing.
        assertEquals("Format d'image non supporté", repond(0, null));
        choisit(null);
        assertFalse(Files.exists(dossier.resolve("x.abc")));
    }

    @Test
    void j14Fichiers() throws Exception {
        rendu(100, 60);
        // Unchecks the ratio box, then renders again so the saved image settings include it.
        clic("checkBoxRatio");
        generer();
        clic("toggleRegler");
        place("toggleAffine", 320, 120);
        // Two wheel notches change the view, so the scale saved and reloaded differs from the
        // default.
        edt(() -> zone().dispatchEvent(new MouseWheelEvent(zone(), MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                0, 100, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2)));
        DialogColoration dc = trouve("dialogColoration");
        clique(trouve("labelImageColo"), 10, 10, 1, 1);
        clic("radioMixte");
        clic("okBoutonColor");
        List<Transformation> avant = transfos();
        Echelle e = echelle();
        clicPlusTard("menuSauverSous");
        // A name typed without an extension is saved with .ifs added.
        choisit(dossier.resolve("essai").toFile());
        File fic = dossier.resolve("essai.ifs").toFile();
        assertTrue(fic.exists());
        // un second enregistrement sous le même nom demande s'il faut écraser
        clicPlusTard("menuSauverSous");
        choisit(dossier.resolve("essai").toFile());
        assertTrue(repond(0, null).contains("existe déjà"));
        // choisir le fichier existant dans le sélecteur l'écrase aussi
        clicPlusTard("menuSauverSous");
        choisit(fic);
        assertTrue(repond(0, null).contains("existe déjà"));
        // Choosing essai.ifs itself must not add a second extension.
        assertFalse(Files.exists(dossier.resolve("essai.ifs.ifs")));

        nouveau();
        // Forces the direct type so that loading the mixed type saved earlier is visible.
        edt(() -> ((DialogColoration) trouve("dialogColoration")).setType(DialogColoration.DIRECTE));
        place("toggleSimi", 50, 50);
        clicPlusTard("menuCharger");
        // Answering the unsaved-changes warning with option 1 abandons the load and keeps the one
        // similitude.
        assertTrue(repond(1, null).contains("n'a pas été sauvegardé"));
        assertEquals(1, transfos().size());
        // Option 0 goes on with the load, then the file is chosen.
        clicPlusTard("menuCharger");
        repond(0, null);
        choisit(fic);
        List<Transformation> l = transfos();
        // Transformations come back in the same order, with the same class, the same image of
        // (0.1, 0.2) and the same name.
        assertEquals(avant.size(), l.size());
        for (int i = 0; i < l.size(); i++) {
            assertEquals(avant.get(i).getClass(), l.get(i).getClass());
            assertEquals(avant.get(i).getImageX(0.1, 0.2), l.get(i).getImageX(0.1, 0.2), 1e-9);
            assertEquals(avant.get(i).toString(), l.get(i).toString());
        }
        assertEquals(e.xGauche, echelle().xGauche, 1e-9);
        assertEquals(e.yHaut, echelle().yHaut, 1e-9);
        // View, image settings, coloration and frame come back as saved, and loading leaves the
        // history unchanged.
        assertFalse(lit(() -> ((JCheckBox) trouve("checkBoxRatio")).isSelected()));
        assertEquals(100, lit(() -> ((JSpinner) trouve("spinnerLargImage")).getValue()));
        assertEquals(60, lit(() -> ((JSpinner) trouve("spinnerHautImage")).getValue()));
        assertEquals(DialogColoration.MIXTE, lit(() -> dc.type(false)));
        assertEquals(3, lit(() -> dc.getCouleurs().size()));
        assertEquals(100, lit(() -> zone().cadre.getGauche()));
        assertFalse(lit(() -> zone().cadre.estPlein()));
        assertFalse(lit(() -> zone().historique.estChange()));
        // un fichier sans extension se charge, puis Sauver sous s'ouvre
        Path sans = Files.copy(fic.toPath(), dossier.resolve("sansext"));
        clicPlusTard("menuCharger");
        choisit(sans.toFile());
        clicPlusTard("menuSauverSous");
        choisit(null);
        // un fichier illisible ne devient pas le fichier courant : Sauver demande un nom
        Path casse = Files.writeString(dossier.resolve("casse.ifs"), "IFS\nSimilitude\nx:abc\n");
        clicPlusTard("menuCharger");
        choisit(casse.toFile());
        assertEquals("Erreur d'ouverture du fichier", repond(0, null));
        clicPlusTard("menuSauver");
        choisit(null);
        // Save asks for a name and is cancelled, so the broken file keeps its content.
        assertEquals("IFS\nSimilitude\nx:abc\n", Files.readString(casse));
    }

    @Test
    void j15Preferences() throws Exception {
        clic("menuItemPrefs");
        JDialog prefs = trouve("dialoguePrefs");
        assertTrue(lit(() -> prefs.isShowing()));
        valeur("spinnerRayon", 4);
        Component fond = trouve("panelCoulFond");
        // The click is posted later because the colour chooser opens a modal dialog, which
        // dialogue then waits for.
        SwingUtilities.invokeLater(() -> fond.dispatchEvent(new MouseEvent(fond, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        JColorChooser cc = dialogue(JColorChooser.class);
        Color bleu = new Color(200, 220, 255);
        edt(() -> {
            cc.setColor(bleu);
            // The OK button is found by the text the look and feel gives it.
            for (JButton b : boutons(SwingUtilities.getWindowAncestor(cc)))
                if (b.getText().equals(UIManager.getString("ColorChooser.okText")))
                    b.doClick();
        });
        attend(() -> !cc.isShowing(), "fermeture du choix de couleur");
        clic("okBoutonPrefs");
        assertFalse(lit(() -> prefs.isShowing()));
        assertEquals(4, lit(() -> zone().ifs.getReglages().rayPoint));
        assertEquals(bleu, lit(() -> zone().getBackground()));
        // The preferences file is read from the working directory and must hold the new radius,
        // the new background and the iteration count.
        String fichier = Files.readString(Path.of(".simifsprefs"));
        assertTrue(fichier.contains("raypoint:4"));
        assertTrue(fichier.contains("couleurfond:" + bleu.getRGB()));
        assertTrue(fichier.contains("iterations:" + ITERATIONS_PREFS));
        clic("menuItemPrefs");
        valeur("spinnerRayon", 7);
        // Cancel drops the radius of 7, so the model keeps 4.
        clic("annulerBoutonPrefs");
        assertEquals(4, lit(() -> zone().ifs.getReglages().rayPoint));
    }

    @Test
    void j16Quitter() throws Exception {
        place("toggleSimi", 200, 200);
        // Placing a similitude leaves a pending change, so each attempt to quit asks for
        // confirmation first.
        assertTrue(lit(() -> zone().historique.estChange()));
        clicPlusTard("exitMenuItem");
        assertTrue(repond(1, null).contains("Quitter quand-même"));
        JFrame f = lit(() -> vue().getFrame());
        SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        // Closing the window asks the same question; answering option 1 both times keeps the frame
        // showing.
        assertTrue(repond(1, null).contains("Quitter quand-même"));
        assertTrue(lit(() -> f.isShowing()));
    }

    @Test
    void j17APropos() throws Exception {
        List<JDialog> boites = new ArrayList<JDialog>();
        for (int i = 0; i < 2; i++) {
            clicPlusTard("aboutMenuItem");
            // Returns the result of add, always true here, so the wait stops on the first showing
            // About box and keeps it.
            attend(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if ("aboutBox".equals(w.getName()) && w.isShowing())
                        return boites.add((JDialog) w);
                return false;
            }, "boîte A propos");
            String textes = lit(() -> {
                StringBuilder b = new StringBuilder();
                // Label texts are joined with '|' so that each check can match one whole label.
                for (Component c : boites.get(boites.size() - 1).getContentPane().getComponents())
                    if (c instanceof JLabel)
                        b.append(((JLabel) c).getText()).append('|');
                return b.toString();
            });
            assertTrue(textes.contains("JalteRen|"));
            assertTrue(textes.contains("1.0|"));
            assertTrue(textes.contains("fonctions itérées"));
            clic("closeButton");
            assertFalse(lit(() -> boites.get(0).isShowing()));
        }
        // The second opening shows the same dialog object as the first.
        assertSame(boites.get(0), boites.get(1));
    }
}

package jalteren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Lance le programme une fois par JVM, comme java -jar, et le pilote sur le fil de Swing :
 * composants cherchés par les noms que leur donne initComponents, souris envoyée à la zone,
 * boîtes modales répondues comme par l'utilisateur.
 */
final class Appli {
    /** Nombre d'itérations écrit dans ./.simifsprefs avant le démarrage */
    static final int ITERATIONS_PREFS = 43210;
    private static JalteRenView vue;

    private Appli() {
    }

    static synchronized JalteRenView vue() throws Exception {
        if (vue == null) {
            // les tests tournent dans target/ : le fichier de préférences y reste
            Files.writeString(Path.of(".simifsprefs"), "Reglages\niterations:" + ITERATIONS_PREFS + "\nfin\n");
            JalteRenApp.main(new String[0]);
            edt(() -> { });
            vue = (JalteRenView) JalteRenApp.getApplication().getMainView();
            edt(() -> {
                vue.getFrame().setSize(1200, 900);
                vue.getFrame().validate();
            });
        }
        return vue;
    }

    static ZoneGraphique zone() {
        return trouve("zoneGraphique");
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T lit(Callable<T> c) throws Exception {
        List<T> res = new ArrayList<T>();
        List<Exception> err = new ArrayList<Exception>();
        edt(() -> {
            try {
                res.add(c.call());
            } catch (Exception e) {
                err.add(e);
            }
        });
        if (!err.isEmpty())
            throw err.get(0);
        return res.get(0);
    }

    /** Clic sur un bouton ou un article de menu qui ouvre une boîte modale : sans attendre */
    static void clicPlusTard(String nom) {
        SwingUtilities.invokeLater(() -> presse(nom));
    }

    static void clic(String nom) throws Exception {
        edt(() -> ((AbstractButton) trouve(nom)).doClick());
    }

    /** Clic sur un article d'un menu surgissant : le menu se ferme d'abord, comme à la souris */
    static void clicMenu(String nom) throws Exception {
        edt(() -> presse(nom));
    }

    private static void presse(String nom) {
        AbstractButton b = trouve(nom);
        MenuSelectionManager.defaultManager().clearSelectedPath();
        b.doClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T trouve(String nom) {
        for (Window w : Window.getWindows()) {
            Component c = cherche(w, nom);
            if (c != null)
                return (T) c;
        }
        throw new AssertionError("composant introuvable : " + nom);
    }

    private static Component cherche(Component c, String nom) {
        if (nom.equals(c.getName()))
            return c;
        Component[] enfants = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents()
                : (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
        for (Component e : enfants) {
            Component r = cherche(e, nom);
            if (r != null)
                return r;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T chercheType(Component c, Class<T> type) {
        if (type.isInstance(c))
            return (T) c;
        if (c instanceof Container)
            for (Component e : ((Container) c).getComponents()) {
                T r = chercheType(e, type);
                if (r != null)
                    return r;
            }
        return null;
    }

    static void attend(BooleanSupplier cond, String quoi) throws Exception {
        long fin = System.currentTimeMillis() + 60000;
        while (!lit(() -> cond.getAsBoolean())) {
            if (System.currentTimeMillis() > fin)
                throw new AssertionError("attente trop longue : " + quoi);
            Thread.sleep(50);
        }
    }

    /** Attend une boîte modale ouverte qui contient un composant du type donné */
    static <T extends Component> T dialogue(Class<T> type) throws Exception {
        List<T> trouve = new ArrayList<T>();
        attend(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    T c = chercheType(w, type);
                    if (c != null) {
                        trouve.add(c);
                        return true;
                    }
                }
            return false;
        }, "boîte " + type.getSimpleName());
        return trouve.get(0);
    }

    /**
     * Répond à la boîte de message ouverte : écrit le texte (s'il y en a) puis presse le bouton
     * de rang donné (0 : Oui ou OK, 1 : Non ou Annuler). Rend le message affiché.
     */
    static String repond(int bouton, String texte) throws Exception {
        JOptionPane pane = dialogue(JOptionPane.class);
        String message = lit(() -> String.valueOf(pane.getMessage()));
        edt(() -> {
            if (texte != null)
                chercheType(pane, JTextField.class).setText(texte);
            boutons(pane).get(bouton).doClick();
        });
        attend(() -> !pane.isShowing(), "fermeture du message");
        edt(() -> { });
        return message;
    }

    /** Boutons contenus dans c, dans l'ordre de l'affichage */
    static List<JButton> boutons(Component c) {
        List<JButton> l = new ArrayList<JButton>();
        if (c instanceof JButton)
            l.add((JButton) c);
        else if (c instanceof Container)
            for (Component e : ((Container) c).getComponents())
                l.addAll(boutons(e));
        return l;
    }

    /** Choisit le fichier dans le sélecteur ouvert, ou l'annule si f est nul */
    static void choisit(File f) throws Exception {
        JFileChooser fc = dialogue(JFileChooser.class);
        edt(() -> {
            if (f == null)
                fc.cancelSelection();
            else {
                fc.setSelectedFile(f);
                fc.approveSelection();
            }
        });
        attend(() -> !fc.isShowing(), "fermeture du sélecteur");
        edt(() -> { });
    }

    static void souris(Component c, int id, int x, int y, int bouton, int clics) throws Exception {
        int masque = (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED)
                ? MouseEvent.getMaskForButton(bouton) : 0;
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), masque, x, y, clics, false,
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : bouton)));
    }

    /** Clic dans un composant : pressé, relâché, cliqué */
    static void clique(Component c, int x, int y, int bouton, int clics) throws Exception {
        souris(c, MouseEvent.MOUSE_PRESSED, x, y, bouton, clics);
        souris(c, MouseEvent.MOUSE_RELEASED, x, y, bouton, clics);
        souris(c, MouseEvent.MOUSE_CLICKED, x, y, bouton, clics);
    }

    /** Glissé du bouton gauche de (x0,y0) à (x1,y1), en trois pas */
    static void glisse(Component c, int x0, int y0, int x1, int y1) throws Exception {
        souris(c, MouseEvent.MOUSE_PRESSED, x0, y0, 1, 1);
        for (int i = 1; i <= 3; i++)
            souris(c, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3, 1, 0);
        souris(c, MouseEvent.MOUSE_RELEASED, x1, y1, 1, 1);
    }

    /** Arme un type de transformation et clique dans la zone pour la placer */
    static void place(String bouton, int x, int y) throws Exception {
        clic(bouton);
        clique(zone(), x, y, 1, 1);
    }

    /**
     * Repart d'un IFS vide par Fichier > Nouveau (en acceptant de perdre les changements), outil
     * Régler, vue d'origine.
     */
    static void nouveau() throws Exception {
        vue();
        edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        ZoneGraphique zg = zone();
        boolean change = lit(() -> zg.historique.estChange());
        clicPlusTard("menuNouveau");
        if (change)
            repond(0, null);
        edt(() -> { });
        for (String t : new String[] {"toggleSimi", "toggleAffine", "toggleHolo", "toggleRacine", "toggleInverse"})
            if (lit(() -> ((AbstractButton) trouve(t)).isSelected()))
                clic(t);
        clic("toggleRegler");
        edt(() -> zg.ifs.setValeursEchelle(400, 400, -1, 1, -1, 1));
    }
}

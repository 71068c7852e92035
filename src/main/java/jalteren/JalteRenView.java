/*
 * Builds and drives the main window of an editor for an IFS made of transformations, plus a second
 * frame that shows a rendered image of it. The canvas (zoneGraphique) takes mouse input: it
 * creates, selects, drags and deletes transformations, and it pans and zooms the view. Spinners
 * edit the selected transformation, and menus handle files, undo, display and preferences. Every
 * edit becomes an IFSAction handed to zoneGraphique.historique, so undo and redo go through that
 * history rather than through this class. The outils field and the toggle buttons decide how mouse
 * events are read, and setOutils must run on each tool change so that panels, grid and frame
 * display follow. Image rendering runs as a GenerImage task whose TaskMonitor events drive the
 * status bar, while .ifs files and a separate preferences file are read and written as marked text
 * sections.
 */
package jalteren;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame.
 */
public class JalteRenView extends FrameView {

    /**
     * Order matters here. initComponents creates every widget, and the preferences are read before
     * the canvas is initialised, so the background colour taken from zoneGraphique.ifs reflects
     * the saved settings. The spinner and combo listeners are built here and kept in fields
     * instead of being attached anonymously, so that regleSpinsTransfo and aJourCombo can detach
     * and reattach them.
     */
    public JalteRenView(SingleFrameApplication app) {
        super(app);

        initComponents();
        getFrame().setTitle("SimiFract");
        // The preferences file has a fixed name relative to the working directory, so settings
        // depend on the folder the program is started from. chargerPrefs checks that the file
        // exists, so a first launch keeps the built-in defaults.
        fichierPrefs = new File("./.simifsprefs");
        chargerPrefs(fichierPrefs);
        zoneGraphique.init(this);
        zoneGraphique.setBackground(zoneGraphique.ifs.getReglages().couleurFond);
        // Both drawing flags are copied from the toggles' starting states: toggleIFS is selected
        // in initComponents and toggleGrille is left unselected, so the IFS is drawn and the grid
        // is not.
        zoneGraphique.affGrille = toggleGrille.isSelected();
        zoneGraphique.ifs.dessineIFS(toggleIFS.isSelected());
        // Hiding this menu also hides checkBoxGrille inside it, which leaves toggleGrille as the
        // visible grid control.
        jMenu1.setVisible(false);
        // Matches toggleRegler being preselected in initComponents, so the tool field, the
        // selected button and the panel visibility agree from the start.
        setOutils(OUTILS_MODIFIER);
        // dialogColoration is wired to the image zone, the canvas history and the image panel's
        // labels. labelImageColo then gets a 150×40 preview generated by the dialog, which fits
        // the fixed 150×40 size the label is given in initComponents.
        zoneImage.setColoration(dialogColoration);
        dialogColoration.setHistorique(zoneGraphique.historique);
        dialogColoration.setLabelsView(labelImageColo, labelType, this);
        dialogColoration.setTitle("coloration");
        iconColo = new ImageIcon(dialogColoration.genererImage(150, 40));
        labelImageColo.setIcon(iconColo);

        // Closing the image frame from its title bar unticks menuItemImage, so the menu check
        // keeps following the frame's visibility. windowClosed only writes a line to the console.
        WindowListener wl = new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent evt) {
                System.out.print("image fermée\n");
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                menuItemImage.setState(false);
            }
        };

        frameImage.addWindowListener(wl);

        // Each listener below only forwards to its handler. The instance is kept in a field so
        // regleSpinsTransfo can remove it while writing a model value, so filling the spinners
        // from a transformation records no ActionModifTransfo in the history.
        xListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinXStateChanged(evt);
            }
        };
        spinX.addChangeListener(xListener);
        yListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinYStateChanged(evt);
            }
        };
        spinY.addChangeListener(yListener);
        rapportListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinRapportStateChanged(evt);
            }
        };
        spinRapport.addChangeListener(rapportListener);
        angleListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinAngleStateChanged(evt);
            }
        };
        spinAngle.addChangeListener(angleListener);
        xRapportListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinXRapportStateChanged(evt);
            }
        };
        spinXRapport.addChangeListener(xRapportListener);
        xAngleListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinXAngleStateChanged(evt);
            }
        };
        spinXAngle.addChangeListener(xAngleListener);
        yRapportListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinYRapportStateChanged(evt);
            }
        };
        spinYRapport.addChangeListener(yRapportListener);
        yAngleListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinYAngleStateChanged(evt);
            }
        };
        spinYAngle.addChangeListener(yAngleListener);
        // Kept in a field for the same reason: aJourCombo removes it while it empties the combo,
        // so clearing the list does not run comboSimiItemStateChanged on a half-built list.
        comboListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                comboSimiItemStateChanged(evt);
            }
        };
        comboSimi.addItemListener(comboListener);
        // Both type-specific panels start hidden. regleSpinsTransfo later shows the one that
        // matches the selected transformation: panelSimi for a Similitude, panelAffine for a
        // Fonction4Param.
        panelSimi.setVisible(false);
        panelAffine.setVisible(false);

        // The open and save chooser lists only .ifs files. menuSauverSousActionPerformed also
        // appends the extension when the typed name lacks it.
        fileChooser.setFileFilter(new FileNameExtensionFilter("fichiers SimiFract (.ifs)", "ifs"));

        // status bar initialization - idle icon and busy animation
        progressBar.setStringPainted(true);

        // The image chooser uses ImageFileFilter, whose getExtension is also what later picks the
        // ImageIO format name when saving.
        imageFileChooser.setFileFilter(new ImageFileFilter());

        ResourceMap resourceMap = getResourceMap();
        // The icon resource must load as an ImageIcon, because the cast is needed to get the
        // java.awt.Image that each window takes as its icon.
        windowIcon = resourceMap.getIcon("windowIcon");
        getFrame().setIconImage(((ImageIcon) windowIcon).getImage());
        frameImage.setIconImage(((ImageIcon) windowIcon).getImage());
        dialogColoration.setIconImage(((ImageIcon) windowIcon).getImage());

        // The animation rate, read in milliseconds for the Timer, and the frames all come from
        // resources. The loop fills every slot of busyIcons, so the resources need keys
        // StatusBar.busyIcons[0] through [14].
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Cycles through the frames with wraparound: at index 14 the next tick gives (14 +
                // 1) % 15 = 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // The stop button and progress bar stay hidden until a task reports that it started or
        // made progress.
        stopBouton.setVisible(false);
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        taskMonitor = new TaskMonitor(getApplication().getContext());
        // The TaskMonitor passes on property changes from whichever task was made foreground with
        // setForegroundTask. Each property name below maps to one status-bar update.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Every event is written to the console before it is handled.
                System.out.print(propertyName + ", valeur : " + evt.getNewValue() + "\n");
                // Animation and progress bar appear on start only if the image frame is already
                // showing. A first full render, with the frame hidden, shows nothing here until
                // progress events arrive.
                if ("started".equals(propertyName)) {
                    if (frameImage.isVisible()) {
                        if (!busyIconTimer.isRunning()) {
                            statusAnimationLabel.setIcon(busyIcons[0]);
                            busyIconIndex = 0;
                            busyIconTimer.start();
                        }
                        progressBar.setVisible(true);
                        stopBouton.setVisible(true);
                        progressBar.setIndeterminate(true);
                    }
                } else if ("done".equals(propertyName)) {
                    // The source is cast to GenerImage because GenerImage is the only task type
                    // this class makes foreground, in both boutonGenerImageActionPerformed and
                    // genererImage.
                    GenerImage g = (GenerImage) evt.getSource();
                    // A cancelled run leaves the frame and the menu check as they were, but still
                    // falls through to the status-bar reset below.
                    if (!g.isCancelled()) {
                        // total is true for a render started from boutonGenerImage, which reveals
                        // and checks the image frame. genererImage(false) renders only into an
                        // already visible frame, so only the repaint below applies.
                        if (g.total) {
                            frameImage.setVisible(true);
                            menuItemImage.setState(true);
                        }
                        menuItemImage.setEnabled(true);
                        zoneImage.repaint();
                    }
                    progressBar.setVisible(false);
                    stopBouton.setVisible(false);
                    progressBar.setValue(0);
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    // Saving the image is enabled only once the frame is showing, so
                    // menuEnregistrerImage never works from an unseen result.
                    if (frameImage.isVisible()) {
                        menuEnregistrerImage.setEnabled(true);
                        statusMessageLabel.setText("terminé");
                    }
                    // Re-enabled on every completion, cancelled or not. This pairs with the
                    // disable done at the start of boutonGenerImageActionPerformed.
                    boutonGenerImage.setEnabled(true);
                } else if ("message".equals(propertyName)) {
                    // A message equal to "stoppe" is ignored, so the label keeps its previous
                    // text. A null message clears the label.
                    if (!"stoppe".equals(evt.getNewValue())) {
                        String text = (String) (evt.getNewValue());
                        statusMessageLabel.setText((text == null) ? "" : text);
                    }
                } else if ("progress".equals(propertyName)) {
                    // Progress switches the bar to determinate and shows it and the stop button
                    // even when the started branch skipped them because the frame was hidden.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    stopBouton.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
    }

    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = JalteRenApp.getApplication().getMainFrame();
            aboutBox = new JalteRenAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        JalteRenApp.getApplication().show(aboutBox);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is instantiated first, so the configuration below can refer to any of them
        // whatever the order of the later steps.
        mainPanel = new javax.swing.JPanel();
        zoneGraphique = new jalteren.ZoneGraphique();
        toolBarTransfo = new javax.swing.JToolBar();
        toggleSimi = new javax.swing.JToggleButton();
        toggleAffine = new javax.swing.JToggleButton();
        toggleHolo = new javax.swing.JToggleButton();
        toggleRacine = new javax.swing.JToggleButton();
        toggleInverse = new javax.swing.JToggleButton();
        jToolBar1 = new javax.swing.JToolBar();
        toggleIFS = new javax.swing.JToggleButton();
        toggleGrille = new javax.swing.JToggleButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        toggleCreer = new javax.swing.JToggleButton();
        boutonSupprimer = new javax.swing.JButton();
        toggleRegler = new javax.swing.JToggleButton();
        toggleDeplacer = new javax.swing.JToggleButton();
        toggleImage = new javax.swing.JToggleButton();
        jSeparator8 = new javax.swing.JToolBar.Separator();
        jPanel1 = new javax.swing.JPanel();
        panelParamImage = new javax.swing.JPanel();
        // panelParamImage starts hidden. setOutils shows it only while toggleImage is selected.
        panelParamImage.setVisible(false);
        jPanel2 = new javax.swing.JPanel();
        // jPanel2, jPanel5 and panelTransfo are also hidden at creation. panelTransfo is shown
        // later by setOutils or aJourCombo when there is a transformation to edit.
        jPanel2.setVisible(false);
        jLabel6 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        spinnerPosX = new javax.swing.JSpinner();
        jPanel4 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        spinnerPosY = new javax.swing.JSpinner();
        jPanel5 = new javax.swing.JPanel();
        jPanel5.setVisible(false);
        jLabel9 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jSpinner3 = new javax.swing.JSpinner();
        jPanel7 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jSpinner4 = new javax.swing.JSpinner();
        jPanel12 = new javax.swing.JPanel();
        jPanel24 = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        spinnerLargImage = new javax.swing.JSpinner();
        jPanel14 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        spinnerHautImage = new javax.swing.JSpinner();
        jPanel27 = new javax.swing.JPanel();
        checkBoxRatio = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        labelImageColo = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        labelType = new javax.swing.JLabel();
        jPanel15 = new javax.swing.JPanel();
        jPanel28 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        spinnerIterationsImage = new javax.swing.JSpinner();
        jPanel29 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        boutonGenerImage = new javax.swing.JButton();
        jPanel32 = new javax.swing.JPanel();
        panelTransfo = new javax.swing.JPanel();
        panelTransfo.setVisible(false);
        comboSimi = new javax.swing.JComboBox<>();
        jPanel33 = new javax.swing.JPanel();
        jPanel34 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        spinX = new javax.swing.JSpinner();
        jPanel35 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        spinY = new javax.swing.JSpinner();
        panelSimi = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        spinRapport = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        spinAngle = new javax.swing.JSpinner();
        checkBoxSigne = new javax.swing.JCheckBox();
        checkBoxDual = new javax.swing.JCheckBox();
        panelAffine = new javax.swing.JPanel();
        panelAffine1 = new javax.swing.JPanel();
        jPanel30 = new javax.swing.JPanel();
        labelParam1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        spinXRapport = new javax.swing.JSpinner();
        jLabel29 = new javax.swing.JLabel();
        spinXAngle = new javax.swing.JSpinner();
        jPanel31 = new javax.swing.JPanel();
        labelParam2 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        spinYRapport = new javax.swing.JSpinner();
        jLabel31 = new javax.swing.JLabel();
        spinYAngle = new javax.swing.JSpinner();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        menuNouveau = new javax.swing.JMenuItem();
        menuCharger = new javax.swing.JMenuItem();
        menuSauver = new javax.swing.JMenuItem();
        menuSauverSous = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        menuEnregistrerImage = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        menuItemPrefs = new javax.swing.JMenuItem();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        menuItemDefaire = new javax.swing.JMenuItem();
        menuItemRefaire = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        menuItemImage = new javax.swing.JCheckBoxMenuItem();
        menuItemCouleur = new javax.swing.JCheckBoxMenuItem();
        jMenu1 = new javax.swing.JMenu();
        checkBoxGrille = new javax.swing.JCheckBoxMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        fileChooser = new javax.swing.JFileChooser();
        boutons = new javax.swing.ButtonGroup();
        colorChooser = new javax.swing.JColorChooser();
        frameImage = new javax.swing.JFrame();
        scrollImage = new javax.swing.JScrollPane();
        zoneImage = new jalteren.ZoneImage();
        imageFileChooser = new javax.swing.JFileChooser();
        dialoguePrefs = new javax.swing.JDialog();
        jPanel18 = new javax.swing.JPanel();
        jPanel21 = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        spinnerIterations = new javax.swing.JSpinner();
        jPanel17 = new javax.swing.JPanel();
        jLabel23 = new javax.swing.JLabel();
        spinnerRayon = new javax.swing.JSpinner();
        jPanel20 = new javax.swing.JPanel();
        jLabel24 = new javax.swing.JLabel();
        spinnerRayonSelect = new javax.swing.JSpinner();
        jPanel22 = new javax.swing.JPanel();
        jLabel25 = new javax.swing.JLabel();
        spinnerRayonSaisie = new javax.swing.JSpinner();
        jPanel23 = new javax.swing.JPanel();
        jLabel26 = new javax.swing.JLabel();
        panelCoulSimi = new javax.swing.JPanel();
        jPanel25 = new javax.swing.JPanel();
        jLabel27 = new javax.swing.JLabel();
        panelCoulIFS = new javax.swing.JPanel();
        jPanel26 = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        panelCoulFond = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        annulerBoutonPrefs = new javax.swing.JButton();
        okBoutonPrefs = new javax.swing.JButton();
        boutonsTransfo = new javax.swing.ButtonGroup();
        popupMenuSimi = new javax.swing.JPopupMenu();
        menuItemCouper = new javax.swing.JMenuItem();
        menuItemCopier = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        menuItemSupprimer = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        jMenu2 = new javax.swing.JMenu();
        jMenuItem4 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
        popupMenuFonc4 = new javax.swing.JPopupMenu();
        menuItemCouper1 = new javax.swing.JMenuItem();
        menuItemCopier1 = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        jMenuItem7 = new javax.swing.JMenuItem();
        popupMenuColler = new javax.swing.JPopupMenu();
        menuItemColler = new javax.swing.JMenuItem();
        dialogColoration = new jalteren.DialogColoration();
        stopBouton = new javax.swing.JButton();
        transIcon = new javax.swing.JButton();

        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setLayout(new java.awt.BorderLayout());

        // Texts, icons, fonts and colours are looked up in the application's resource map by
        // "componentName.property" keys, for example "toggleSimi.text".
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(jalteren.JalteRenApp.class).getContext().getResourceMap(JalteRenView.class);
        toggleHolo.setFocusable(false);

        zoneGraphique.setBackground(resourceMap.getColor("zoneGraphique.background")); // NOI18N
        zoneGraphique.setName("zoneGraphique"); // NOI18N
        // All mouse input on the canvas is routed to the zoneGraphique* handlers: wheel for zoom,
        // press, drag and release for edits and panning, clicks for creating, selecting and popup
        // menus.
        zoneGraphique.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                zoneGraphiqueMouseWheelMoved(evt);
            }
        });
        zoneGraphique.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMouseExited(evt);
            }
        });
        zoneGraphique.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMouseMoved(evt);
            }
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                zoneGraphiqueMouseDragged(evt);
            }
        });
        zoneGraphique.setLayout(new java.awt.BorderLayout());

        toolBarTransfo.setRollover(true);
        toolBarTransfo.setName("toolBarTransfo"); // NOI18N

        // The five transformation-type toggles share boutonsTransfo, so at most one type is
        // chosen. Which type is chosen decides what a left click on the canvas creates.
        boutonsTransfo.add(toggleSimi);
        toggleSimi.setText(resourceMap.getString("toggleSimi.text")); // NOI18N
        toggleSimi.setFocusable(false);
        toggleSimi.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleSimi.setMaximumSize(new java.awt.Dimension(130, 27));
        toggleSimi.setMinimumSize(new java.awt.Dimension(130, 27));
        toggleSimi.setName("toggleSimi"); // NOI18N
        toggleSimi.setPreferredSize(new java.awt.Dimension(130, 27));
        toggleSimi.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // A ButtonGroup never unselects its selected button when that button is clicked again, so
        // transSelect remembers the last type pressed. Pressing toggleSimi twice clears the group,
        // leaving no type chosen. Pressing it after toggleAffine only records toggleSimi as the
        // new choice.
        toggleSimi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (transSelect == toggleSimi)
                    clearBoutonsTrans();
                else
                    transSelect = toggleSimi;
                // Recomputes affTrans from whether any type is now chosen, so the canvas knows
                // whether to show its add-transformation cue.
                fixeAffAddTrans();
            }
        });
        toolBarTransfo.add(toggleSimi);

        boutonsTransfo.add(toggleAffine);
        toggleAffine.setText(resourceMap.getString("toggleAffine.text")); // NOI18N
        toggleAffine.setFocusable(false);
        toggleAffine.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleAffine.setMaximumSize(new java.awt.Dimension(130, 27));
        toggleAffine.setMinimumSize(new java.awt.Dimension(130, 27));
        toggleAffine.setName("toggleAffine"); // NOI18N
        toggleAffine.setPreferredSize(new java.awt.Dimension(130, 27));
        toggleAffine.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Same toggle-off logic as toggleSimi, applied to toggleAffine.
        toggleAffine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (transSelect == toggleAffine)
                    clearBoutonsTrans();
                else
                    transSelect = toggleAffine;
                fixeAffAddTrans();
            }
        });
        toolBarTransfo.add(toggleAffine);

        boutonsTransfo.add(toggleHolo);
        toggleHolo.setText(resourceMap.getString("toggleHolo.text")); // NOI18N
        toggleHolo.setFocusable(false);
        toggleHolo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleHolo.setMaximumSize(new java.awt.Dimension(130, 27));
        toggleHolo.setMinimumSize(new java.awt.Dimension(130, 27));
        toggleHolo.setName("toggleHolo"); // NOI18N
        toggleHolo.setPreferredSize(new java.awt.Dimension(130, 27));
        toggleHolo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Same toggle-off logic, applied to toggleHolo.
        toggleHolo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (transSelect == toggleHolo)
                    clearBoutonsTrans();
                else
                    transSelect = toggleHolo;
                fixeAffAddTrans();
            }
        });
        toolBarTransfo.add(toggleHolo);

        boutonsTransfo.add(toggleRacine);
        toggleRacine.setText(resourceMap.getString("toggleRacine.text")); // NOI18N
        toggleRacine.setFocusable(false);
        toggleRacine.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleRacine.setMaximumSize(new java.awt.Dimension(130, 27));
        toggleRacine.setMinimumSize(new java.awt.Dimension(130, 27));
        toggleRacine.setName("toggleRacine"); // NOI18N
        toggleRacine.setPreferredSize(new java.awt.Dimension(130, 27));
        toggleRacine.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Same toggle-off logic, applied to toggleRacine.
        toggleRacine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (transSelect == toggleRacine)
                    clearBoutonsTrans();
                else
                    transSelect = toggleRacine;
                fixeAffAddTrans();
            }
        });
        toolBarTransfo.add(toggleRacine);

        boutonsTransfo.add(toggleInverse);
        toggleInverse.setText(resourceMap.getString("toggleInverse.text")); // NOI18N
        toggleInverse.setFocusable(false);
        toggleInverse.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleInverse.setMaximumSize(new java.awt.Dimension(130, 27));
        toggleInverse.setMinimumSize(new java.awt.Dimension(130, 27));
        toggleInverse.setName("toggleInverse"); // NOI18N
        toggleInverse.setPreferredSize(new java.awt.Dimension(130, 27));
        toggleInverse.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Same toggle-off logic, applied to toggleInverse.
        toggleInverse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (transSelect == toggleInverse)
                    clearBoutonsTrans();
                else
                    transSelect = toggleInverse;
                fixeAffAddTrans();
            }
        });
        toolBarTransfo.add(toggleInverse);

        // The type toolbar sits inside the canvas along its top edge. setOutils hides it while the
        // image tool is active.
        zoneGraphique.add(toolBarTransfo, java.awt.BorderLayout.NORTH);

        getFrame().setMinimumSize(new java.awt.Dimension(500, 400));

        mainPanel.add(zoneGraphique, java.awt.BorderLayout.CENTER);

        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1"); // NOI18N

        toggleIFS.setFont(resourceMap.getFont("toggleIFS.font")); // NOI18N
        toggleIFS.setIcon(resourceMap.getIcon("toggleIFS.icon")); // NOI18N
        toggleIFS.setText(resourceMap.getString("toggleIFS.text")); // NOI18N
        toggleIFS.setFocusable(false);
        toggleIFS.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleIFS.setMaximumSize(new java.awt.Dimension(55, 61));
        toggleIFS.setMinimumSize(new java.awt.Dimension(55, 61));
        toggleIFS.setName("toggleIFS"); // NOI18N
        toggleIFS.setPreferredSize(new java.awt.Dimension(55, 61));
        toggleIFS.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Shows or hides the IFS drawing and repaints. The button starts selected, so the IFS is
        // drawn from launch.
        toggleIFS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleIFSActionPerformed(evt);
            }
        });
        toggleIFS.setSelected(true);
        jToolBar1.add(toggleIFS);

        toggleGrille.setFont(resourceMap.getFont("toggleGrille.font")); // NOI18N
        toggleGrille.setIcon(resourceMap.getIcon("toggleGrille.icon")); // NOI18N
        toggleGrille.setText(resourceMap.getString("toggleGrille.text")); // NOI18N
        toggleGrille.setFocusable(false);
        toggleGrille.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleGrille.setMaximumSize(new java.awt.Dimension(55, 61));
        toggleGrille.setMinimumSize(new java.awt.Dimension(55, 61));
        toggleGrille.setName("toggleGrille"); // NOI18N
        toggleGrille.setPreferredSize(new java.awt.Dimension(55, 61));
        toggleGrille.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toggleGrille.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleGrilleActionPerformed(evt);
            }
        });
        jToolBar1.add(toggleGrille);

        jSeparator3.setName("jSeparator3"); // NOI18N
        jToolBar1.add(jSeparator3);

        // boutons makes the tool buttons toggleCreer, toggleRegler, toggleDeplacer and toggleImage
        // mutually exclusive. Each button's handler passes its OUTILS_ code to setOutils.
        boutons.add(toggleCreer);
        toggleCreer.setFont(resourceMap.getFont("toggleCreer.font")); // NOI18N
        toggleCreer.setIcon(resourceMap.getIcon("toggleCreer.icon")); // NOI18N
        toggleCreer.setText(resourceMap.getString("toggleCreer.text")); // NOI18N
        toggleCreer.setFocusable(false);
        toggleCreer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleCreer.setName("toggleCreer"); // NOI18N
        toggleCreer.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toggleCreer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleCreerActionPerformed(evt);
            }
        });

        boutons.add(toggleRegler);
        toggleRegler.setFont(resourceMap.getFont("toggleRegler.font")); // NOI18N
        toggleRegler.setIcon(resourceMap.getIcon("toggleRegler.icon")); // NOI18N
        toggleRegler.setText(resourceMap.getString("toggleRegler.text")); // NOI18N
        toggleRegler.setFocusable(false);
        toggleRegler.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleRegler.setMaximumSize(new java.awt.Dimension(55, 61));
        toggleRegler.setMinimumSize(new java.awt.Dimension(55, 61));
        toggleRegler.setName("toggleRegler"); // NOI18N
        toggleRegler.setPreferredSize(new java.awt.Dimension(55, 61));
        toggleRegler.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toggleRegler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleReglerActionPerformed(evt);
            }
        });
        // toggleRegler is the preselected tool, which the constructor mirrors with
        // setOutils(OUTILS_MODIFIER).
        toggleRegler.setSelected(true);
        jToolBar1.add(toggleRegler);
        jToolBar1.add(toggleDeplacer);

        boutons.add(toggleDeplacer);
        toggleDeplacer.setFont(resourceMap.getFont("toggleDeplacer.font")); // NOI18N
        toggleDeplacer.setIcon(resourceMap.getIcon("toggleDeplacer.icon")); // NOI18N
        toggleDeplacer.setText(resourceMap.getString("toggleDeplacer.text")); // NOI18N
        toggleDeplacer.setFocusable(false);
        toggleDeplacer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleDeplacer.setMaximumSize(new java.awt.Dimension(55, 61));
        toggleDeplacer.setMinimumSize(new java.awt.Dimension(55, 61));
        toggleDeplacer.setName("toggleDeplacer"); // NOI18N
        toggleDeplacer.setPreferredSize(new java.awt.Dimension(55, 61));
        toggleDeplacer.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toggleDeplacer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleDeplacerActionPerformed(evt);
            }
        });

        boutons.add(toggleImage);
        toggleImage.setFont(resourceMap.getFont("toggleImage.font")); // NOI18N
        toggleImage.setIcon(resourceMap.getIcon("toggleImage.icon")); // NOI18N
        toggleImage.setText(resourceMap.getString("toggleImage.text")); // NOI18N
        toggleImage.setFocusable(false);
        toggleImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        toggleImage.setMaximumSize(new java.awt.Dimension(55, 61));
        toggleImage.setMinimumSize(new java.awt.Dimension(55, 61));
        toggleImage.setName("toggleImage"); // NOI18N
        toggleImage.setPreferredSize(new java.awt.Dimension(55, 61));
        toggleImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toggleImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleImageActionPerformed(evt);
            }
        });
        jToolBar1.add(toggleImage);

        jSeparator8.setName("jSeparator8"); // NOI18N
        jToolBar1.add(jSeparator8);

        // boutonSupprimer is a plain button outside the tool group. activeSuppr enables it only
        // with the modify tool, at least one transformation and a selection.
        boutonSupprimer.setFont(resourceMap.getFont("toggleSupprimer.font")); // NOI18N
        boutonSupprimer.setIcon(resourceMap.getIcon("toggleSupprimer.icon")); // NOI18N
        boutonSupprimer.setText(resourceMap.getString("toggleSupprimer.text")); // NOI18N
        boutonSupprimer.setFocusable(false);
        boutonSupprimer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        boutonSupprimer.setMaximumSize(new java.awt.Dimension(55, 61));
        boutonSupprimer.setMinimumSize(new java.awt.Dimension(55, 61));
        boutonSupprimer.setName("toggleSupprimer"); // NOI18N
        boutonSupprimer.setPreferredSize(new java.awt.Dimension(55, 61));
        boutonSupprimer.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        boutonSupprimer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleSupprimerActionPerformed(evt);
            }
        });
        jToolBar1.add(boutonSupprimer);

        mainPanel.add(jToolBar1, java.awt.BorderLayout.NORTH);

        jPanel1.setName("jPanel1"); // NOI18N
        // jPanel1 stacks the image parameters above the transformation editor along the bottom of
        // the window.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.PAGE_AXIS));

        panelParamImage.setMinimumSize(new java.awt.Dimension(930, 80));
        panelParamImage.setName("panelParamImage"); // NOI18N
        panelParamImage.setPreferredSize(new java.awt.Dimension(940, 80));

        jPanel2.setMinimumSize(new java.awt.Dimension(60, 50));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setPreferredSize(new java.awt.Dimension(60, 50));
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        jPanel2.add(jLabel6);

        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        jPanel3.add(jLabel7);

        spinnerPosX.setName("spinnerPosX"); // NOI18N
        jPanel3.add(spinnerPosX);

        jPanel2.add(jPanel3);

        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N
        jPanel4.add(jLabel8);

        spinnerPosY.setName("spinnerPosY"); // NOI18N
        jPanel4.add(spinnerPosY);

        jPanel2.add(jPanel4);

        panelParamImage.add(jPanel2);

        jPanel5.setName("jPanel5"); // NOI18N
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N
        jPanel5.add(jLabel9);

        jPanel6.setName("jPanel6"); // NOI18N
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N
        jPanel6.add(jLabel10);

        jSpinner3.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        jSpinner3.setName("jSpinner3"); // NOI18N
        jPanel6.add(jSpinner3);

        jPanel5.add(jPanel6);

        jPanel7.setName("jPanel7"); // NOI18N
        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.LINE_AXIS));

        jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N
        jPanel7.add(jLabel11);

        jSpinner4.setModel(new javax.swing.SpinnerNumberModel());
        jSpinner4.setName("jSpinner4"); // NOI18N
        jPanel7.add(jSpinner4);

        jPanel5.add(jPanel7);

        panelParamImage.add(jPanel5);

        jPanel12.setMinimumSize(new java.awt.Dimension(130, 78));
        jPanel12.setName("jPanel12"); // NOI18N
        jPanel12.setPreferredSize(new java.awt.Dimension(130, 78));
        jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.Y_AXIS));

        jPanel24.setName("jPanel24"); // NOI18N
        jPanel24.setLayout(new java.awt.BorderLayout());

        jLabel14.setText(resourceMap.getString("jLabel14.text")); // NOI18N
        jLabel14.setName("jLabel14"); // NOI18N
        jPanel24.add(jLabel14, java.awt.BorderLayout.CENTER);

        jPanel12.add(jPanel24);

        jPanel13.setName("jPanel13"); // NOI18N
        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.LINE_AXIS));

        jLabel20.setText(resourceMap.getString("jLabel20.text")); // NOI18N
        jLabel20.setMaximumSize(new java.awt.Dimension(67, 14));
        jLabel20.setMinimumSize(new java.awt.Dimension(67, 14));
        jLabel20.setName("jLabel20"); // NOI18N
        jLabel20.setPreferredSize(new java.awt.Dimension(67, 14));
        jPanel13.add(jLabel20);

        // Width and height each run from 1 to 10000 and start at 200. The minimum of 1 keeps the
        // aspect-ratio division in zoneGraphiqueMouseDragged from dividing by zero.
        spinnerLargImage.setModel(new javax.swing.SpinnerNumberModel(200, 1, 10000, 1));
        spinnerLargImage.setMinimumSize(new java.awt.Dimension(30, 20));
        spinnerLargImage.setName("spinnerLargImage"); // NOI18N
        spinnerLargImage.setPreferredSize(new java.awt.Dimension(30, 20));
        spinnerLargImage.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinnerLargImageStateChanged(evt);
            }
        });
        jPanel13.add(spinnerLargImage);

        jPanel12.add(jPanel13);

        jPanel14.setName("jPanel14"); // NOI18N
        jPanel14.setLayout(new javax.swing.BoxLayout(jPanel14, javax.swing.BoxLayout.LINE_AXIS));

        jLabel21.setText(resourceMap.getString("jLabel21.text")); // NOI18N
        jLabel21.setName("jLabel21"); // NOI18N
        jPanel14.add(jLabel21);

        spinnerHautImage.setModel(new javax.swing.SpinnerNumberModel(200, 1, 10000, 1));
        spinnerHautImage.setMinimumSize(new java.awt.Dimension(30, 20));
        spinnerHautImage.setName("spinnerHautImage"); // NOI18N
        spinnerHautImage.setPreferredSize(new java.awt.Dimension(30, 20));
        spinnerHautImage.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinnerHautImageStateChanged(evt);
            }
        });
        jPanel14.add(spinnerHautImage);

        jPanel12.add(jPanel14);

        jPanel27.setName("jPanel27"); // NOI18N
        jPanel27.setLayout(new java.awt.BorderLayout());

        // The aspect ratio is locked by default, so dragging the image frame follows the
        // width:height proportion set in the spinners.
        checkBoxRatio.setSelected(true);
        checkBoxRatio.setText(resourceMap.getString("checkBoxRatio.text")); // NOI18N
        checkBoxRatio.setAutoscrolls(true);
        checkBoxRatio.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        checkBoxRatio.setName("checkBoxRatio"); // NOI18N
        checkBoxRatio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxRatioActionPerformed(evt);
            }
        });
        jPanel27.add(checkBoxRatio, java.awt.BorderLayout.CENTER);

        jPanel12.add(jPanel27);

        panelParamImage.add(jPanel12);

        jPanel8.setName("jPanel8"); // NOI18N
        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        jLabel22.setText(resourceMap.getString("jLabel22.text")); // NOI18N
        jLabel22.setName("jLabel22"); // NOI18N
        jLabel22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel22MouseClicked(evt);
            }
        });
        jPanel8.add(jLabel22);

        labelImageColo.setText(resourceMap.getString("labelImageColo.text")); // NOI18N
        labelImageColo.setMaximumSize(new java.awt.Dimension(150, 40));
        labelImageColo.setMinimumSize(new java.awt.Dimension(150, 40));
        labelImageColo.setName("labelImageColo"); // NOI18N
        labelImageColo.setPreferredSize(new java.awt.Dimension(150, 40));
        // Clicking the colouring preview opens the colouring dialog, just as the Couleur menu item
        // does when the dialog is hidden.
        labelImageColo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelImageColoMouseClicked(evt);
            }
        });
        jPanel8.add(labelImageColo);

        jPanel10.setName("jPanel10"); // NOI18N
        jPanel10.setLayout(new javax.swing.BoxLayout(jPanel10, javax.swing.BoxLayout.LINE_AXIS));
        jPanel8.add(jPanel10);

        labelType.setText(resourceMap.getString("labelType.text")); // NOI18N
        labelType.setName("labelType"); // NOI18N
        jPanel8.add(labelType);

        panelParamImage.add(jPanel8);

        jPanel15.setAlignmentX(0.0F);
        jPanel15.setMinimumSize(new java.awt.Dimension(85, 48));
        jPanel15.setName("jPanel15"); // NOI18N
        jPanel15.setPreferredSize(new java.awt.Dimension(85, 48));
        jPanel15.setLayout(new javax.swing.BoxLayout(jPanel15, javax.swing.BoxLayout.Y_AXIS));

        jPanel28.setName("jPanel28"); // NOI18N
        jPanel28.setLayout(new java.awt.BorderLayout());

        jLabel19.setText(resourceMap.getString("jLabel19.text")); // NOI18N
        jLabel19.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel19.setName("jLabel19"); // NOI18N
        jPanel28.add(jLabel19, java.awt.BorderLayout.CENTER);

        jPanel15.add(jPanel28);

        // A Float model from 0.1 to 1000 in steps of 0.1, starting at 1.
        // boutonGenerImageActionPerformed casts the value to Float, so the model must stay Float.
        spinnerIterationsImage.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(1f), Float.valueOf(0.1f), Float.valueOf(1000f), Float.valueOf(0.1f)));
        spinnerIterationsImage.setMinimumSize(new java.awt.Dimension(56, 20));
        spinnerIterationsImage.setName("spinnerIterationsImage"); // NOI18N
        spinnerIterationsImage.setPreferredSize(new java.awt.Dimension(56, 28));
        jPanel15.add(spinnerIterationsImage);

        jPanel29.setName("jPanel29"); // NOI18N
        jPanel29.setLayout(new java.awt.BorderLayout());

        jLabel17.setText(resourceMap.getString("jLabel17.text")); // NOI18N
        jLabel17.setName("jLabel17"); // NOI18N
        jPanel29.add(jLabel17, java.awt.BorderLayout.CENTER);

        jPanel15.add(jPanel29);

        panelParamImage.add(jPanel15);

        boutonGenerImage.setText(resourceMap.getString("boutonGenerImage.text")); // NOI18N
        boutonGenerImage.setName("boutonGenerImage"); // NOI18N
        boutonGenerImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boutonGenerImageActionPerformed(evt);
            }
        });
        // Disabled until activeGener finds at least one transformation. It is also disabled for
        // the length of each render.
        boutonGenerImage.setEnabled(false);
        panelParamImage.add(boutonGenerImage);

        jPanel1.add(panelParamImage);

        jPanel32.setName("jPanel32"); // NOI18N
        jPanel32.setLayout(new java.awt.BorderLayout());

        panelTransfo.setEnabled(false);
        panelTransfo.setMinimumSize(new java.awt.Dimension(400, 28));
        panelTransfo.setName("panelTransfo"); // NOI18N
        panelTransfo.setPreferredSize(new java.awt.Dimension(537, 50));

        // The combo holds the Transformation objects themselves. The default renderer shows each
        // one's toString, and the handlers cast getSelectedItem back to Transformation.
        comboSimi.setModel(new DefaultComboBoxModel<Transformation>());
        comboSimi.setMinimumSize(new java.awt.Dimension(180, 24));
        comboSimi.setName("comboSimi"); // NOI18N
        comboSimi.setPreferredSize(new java.awt.Dimension(180, 24));
        panelTransfo.add(comboSimi);

        jPanel33.setMinimumSize(new java.awt.Dimension(100, 40));
        jPanel33.setName("jPanel33"); // NOI18N
        jPanel33.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanel33.setLayout(new javax.swing.BoxLayout(jPanel33, javax.swing.BoxLayout.Y_AXIS));

        jPanel34.setMinimumSize(new java.awt.Dimension(89, 20));
        jPanel34.setName("jPanel34"); // NOI18N
        jPanel34.setPreferredSize(new java.awt.Dimension(89, 20));
        jPanel34.setRequestFocusEnabled(false);
        jPanel34.setLayout(new java.awt.BorderLayout());

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setMaximumSize(new java.awt.Dimension(25, 15));
        jLabel4.setMinimumSize(new java.awt.Dimension(25, 15));
        jLabel4.setName("jLabel4"); // NOI18N
        jPanel34.add(jLabel4, java.awt.BorderLayout.WEST);

        // spinX and spinY have Double models with no bounds and a step of 0.001. Their handlers
        // cast the value to Double, so the models must stay Double.
        spinX.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(0.001)));
        spinX.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        spinX.setMinimumSize(new java.awt.Dimension(70, 15));
        spinX.setName("spinX"); // NOI18N
        spinX.setPreferredSize(new java.awt.Dimension(70, 15));
        jPanel34.add(spinX, java.awt.BorderLayout.EAST);

        jPanel33.add(jPanel34);

        jPanel35.setMinimumSize(new java.awt.Dimension(89, 20));
        jPanel35.setName("jPanel35"); // NOI18N
        jPanel35.setPreferredSize(new java.awt.Dimension(89, 20));
        jPanel35.setLayout(new java.awt.BorderLayout());

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        jPanel35.add(jLabel5, java.awt.BorderLayout.WEST);

        spinY.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(0.001)));
        spinY.setMinimumSize(new java.awt.Dimension(70, 15));
        spinY.setName("spinY"); // NOI18N
        spinY.setPreferredSize(new java.awt.Dimension(70, 15));
        jPanel35.add(spinY, java.awt.BorderLayout.EAST);

        jPanel33.add(jPanel35);

        panelTransfo.add(jPanel33);

        panelSimi.setMinimumSize(new java.awt.Dimension(333, 45));
        panelSimi.setName("panelSimi"); // NOI18N
        panelSimi.setPreferredSize(new java.awt.Dimension(393, 45));
        panelSimi.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 10));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        panelSimi.add(jLabel1);

        // The ratio cannot go below 0 and has no upper bound. The step is 0.001.
        spinRapport.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), null, Double.valueOf(0.001)));
        spinRapport.setMinimumSize(new java.awt.Dimension(50, 20));
        spinRapport.setName("spinRapport"); // NOI18N
        spinRapport.setPreferredSize(new java.awt.Dimension(80, 20));
        panelSimi.add(spinRapport);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        panelSimi.add(jLabel2);

        // Angles are shown in degrees. The handlers convert them to radians before calling
        // setAngle, and regleSpinsTransfo converts back.
        spinAngle.setModel(new javax.swing.SpinnerNumberModel(0.0, -181.0, 180.0, 0.1));
        spinAngle.setMinimumSize(new java.awt.Dimension(50, 20));
        spinAngle.setName("spinAngle"); // NOI18N
        spinAngle.setPreferredSize(new java.awt.Dimension(80, 20));
        panelSimi.add(spinAngle);

        // checkBoxSigne lives in panelSimi, which is shown only when a Similitude is selected.
        // That is what lets its handler cast the combo selection to Similitude.
        checkBoxSigne.setSelected(true);
        checkBoxSigne.setText(resourceMap.getString("checkBoxSigne.text")); // NOI18N
        checkBoxSigne.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        checkBoxSigne.setName("checkBoxSigne"); // NOI18N
        checkBoxSigne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxSigneActionPerformed(evt);
            }
        });
        panelSimi.add(checkBoxSigne);

        panelTransfo.add(panelSimi);

        panelAffine.setMinimumSize(new java.awt.Dimension(433, 28));
        panelAffine.setName("panelAffine"); // NOI18N
        panelAffine.setPreferredSize(new java.awt.Dimension(493, 45));
        panelAffine.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        panelAffine1.setMinimumSize(new java.awt.Dimension(333, 28));
        panelAffine1.setName("panelAffine1"); // NOI18N
        panelAffine1.setPreferredSize(new java.awt.Dimension(393, 45));
        panelAffine1.setLayout(new javax.swing.BoxLayout(panelAffine1, javax.swing.BoxLayout.Y_AXIS));

        jPanel30.setMinimumSize(new java.awt.Dimension(275, 20));
        jPanel30.setName("jPanel30"); // NOI18N
        jPanel30.setPreferredSize(new java.awt.Dimension(303, 20));
        jPanel30.setLayout(new javax.swing.BoxLayout(jPanel30, javax.swing.BoxLayout.LINE_AXIS));

        labelParam1.setText(resourceMap.getString("labelParam1.text")); // NOI18N
        labelParam1.setMaximumSize(new java.awt.Dimension(80, 15));
        labelParam1.setMinimumSize(new java.awt.Dimension(80, 15));
        labelParam1.setName("labelParam1"); // NOI18N
        labelParam1.setPreferredSize(new java.awt.Dimension(80, 15));
        jPanel30.add(labelParam1);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        jPanel30.add(jLabel3);

        // The first parameter pair of a Fonction4Param: a non-negative ratio with no upper bound.
        spinXRapport.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), null, Double.valueOf(0.001)));
        spinXRapport.setMinimumSize(new java.awt.Dimension(50, 20));
        spinXRapport.setName("spinXRapport"); // NOI18N
        spinXRapport.setPreferredSize(new java.awt.Dimension(80, 20));
        jPanel30.add(spinXRapport);

        jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
        jLabel29.setName("jLabel29"); // NOI18N
        jPanel30.add(jLabel29);

        // Angle range is -180 to 180 degrees in steps of 0.1, converted to radians by
        // spinXAngleStateChanged.
        spinXAngle.setModel(new javax.swing.SpinnerNumberModel(0.0, -180.0, 180.0, 0.1));
        spinXAngle.setMinimumSize(new java.awt.Dimension(50, 20));
        spinXAngle.setName("spinXAngle"); // NOI18N
        spinXAngle.setPreferredSize(new java.awt.Dimension(80, 20));
        jPanel30.add(spinXAngle);

        panelAffine1.add(jPanel30);

        jPanel31.setName("jPanel31"); // NOI18N
        jPanel31.setLayout(new javax.swing.BoxLayout(jPanel31, javax.swing.BoxLayout.LINE_AXIS));

        labelParam2.setText(resourceMap.getString("labelParam2.text")); // NOI18N
        labelParam2.setMaximumSize(new java.awt.Dimension(80, 15));
        labelParam2.setMinimumSize(new java.awt.Dimension(80, 15));
        labelParam2.setName("labelParam2"); // NOI18N
        labelParam2.setPreferredSize(new java.awt.Dimension(80, 15));
        jPanel31.add(labelParam2);

        jLabel30.setText(resourceMap.getString("jLabel30.text")); // NOI18N
        jLabel30.setName("jLabel30"); // NOI18N
        jPanel31.add(jLabel30);

        // The second parameter pair, stored through setRapport2 and setAngle2 with the same ranges
        // as the first.
        spinYRapport.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), null, Double.valueOf(0.001)));
        spinYRapport.setMinimumSize(new java.awt.Dimension(50, 20));
        spinYRapport.setName("spinYRapport"); // NOI18N
        spinYRapport.setPreferredSize(new java.awt.Dimension(80, 20));
        jPanel31.add(spinYRapport);

        jLabel31.setText(resourceMap.getString("jLabel31.text")); // NOI18N
        jLabel31.setName("jLabel31"); // NOI18N
        jPanel31.add(jLabel31);

        spinYAngle.setModel(new javax.swing.SpinnerNumberModel(0.0, -180.0, 180.0, 0.1));
        spinYAngle.setMinimumSize(new java.awt.Dimension(50, 20));
        spinYAngle.setName("spinYAngle"); // NOI18N
        spinYAngle.setPreferredSize(new java.awt.Dimension(80, 20));
        jPanel31.add(spinYAngle);

        panelAffine1.add(jPanel31);

        // checkBoxDual starts ticked. regleSpinsTransfo shows it only for a RacineCarree and ticks
        // it when that transformation's getNombre() is 2.
        checkBoxDual.setSelected(true);
        checkBoxDual.setText(resourceMap.getString("checkBoxDual.text")); // NOI18N
        checkBoxDual.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        checkBoxDual.setName("checkBoxDual"); // NOI18N
        checkBoxDual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxDualActionPerformed(evt);
            }
        });
        panelAffine.add(panelAffine1);
        panelAffine.add(checkBoxDual);

        panelTransfo.add(panelAffine);

        jPanel32.add(panelTransfo, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(jPanel32);

        mainPanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        menuNouveau.setIcon(resourceMap.getIcon("menuNouveau.icon")); // NOI18N
        menuNouveau.setText(resourceMap.getString("menuNouveau.text")); // NOI18N
        menuNouveau.setName("menuNouveau"); // NOI18N
        menuNouveau.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuNouveauActionPerformed(evt);
            }
        });
        fileMenu.add(menuNouveau);

        menuCharger.setIcon(resourceMap.getIcon("menuCharger.icon")); // NOI18N
        menuCharger.setText(resourceMap.getString("menuCharger.text")); // NOI18N
        menuCharger.setName("menuCharger"); // NOI18N
        menuCharger.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuChargerActionPerformed(evt);
            }
        });
        fileMenu.add(menuCharger);

        // Ctrl+S saves to the current file, or asks for a name when there is none.
        menuSauver.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        menuSauver.setIcon(resourceMap.getIcon("menuSauver.icon")); // NOI18N
        menuSauver.setText(resourceMap.getString("menuSauver.text")); // NOI18N
        menuSauver.setName("menuSauver"); // NOI18N
        menuSauver.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuSauverActionPerformed(evt);
            }
        });
        fileMenu.add(menuSauver);

        menuSauverSous.setIcon(resourceMap.getIcon("menuSauverSous.icon")); // NOI18N
        menuSauverSous.setText(resourceMap.getString("menuSauverSous.text")); // NOI18N
        menuSauverSous.setName("menuSauverSous"); // NOI18N
        menuSauverSous.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuSauverSousActionPerformed(evt);
            }
        });
        fileMenu.add(menuSauverSous);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        menuEnregistrerImage.setIcon(resourceMap.getIcon("menuEnregistrerImage.icon")); // NOI18N
        menuEnregistrerImage.setText(resourceMap.getString("menuEnregistrerImage.text")); // NOI18N
        menuEnregistrerImage.setEnabled(false);
        menuEnregistrerImage.setName("menuEnregistrerImage"); // NOI18N
        menuEnregistrerImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuEnregistrerImageActionPerformed(evt);
            }
        });
        fileMenu.add(menuEnregistrerImage);

        jSeparator2.setName("jSeparator2"); // NOI18N
        fileMenu.add(jSeparator2);

        menuItemPrefs.setIcon(resourceMap.getIcon("menuItemPrefs.icon")); // NOI18N
        menuItemPrefs.setText(resourceMap.getString("menuItemPrefs.text")); // NOI18N
        menuItemPrefs.setName("menuItemPrefs"); // NOI18N
        menuItemPrefs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPrefsActionPerformed(evt);
            }
        });
        fileMenu.add(menuItemPrefs);

        // The "quit" action comes from the application framework, and "showAboutBox" is the
        // @Action method of this class. Both are looked up by name in the same action map.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(jalteren.JalteRenApp.class).getContext().getActionMap(JalteRenView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setIcon(resourceMap.getIcon("exitMenuItem.icon")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenu3.setText(resourceMap.getString("jMenu3.text")); // NOI18N
        jMenu3.setName("jMenu3"); // NOI18N

        // Ctrl+Z and Ctrl+Y map undo and redo onto the canvas history.
        menuItemDefaire.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        menuItemDefaire.setIcon(resourceMap.getIcon("menuItemDefaire.icon")); // NOI18N
        menuItemDefaire.setText(resourceMap.getString("menuItemDefaire.text")); // NOI18N
        menuItemDefaire.setName("menuItemDefaire"); // NOI18N
        menuItemDefaire.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemDefaireActionPerformed(evt);
            }
        });
        jMenu3.add(menuItemDefaire);

        menuItemRefaire.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
        menuItemRefaire.setIcon(resourceMap.getIcon("menuItemRefaire.icon")); // NOI18N
        menuItemRefaire.setText(resourceMap.getString("menuItemRefaire.text")); // NOI18N
        menuItemRefaire.setName("menuItemRefaire"); // NOI18N
        menuItemRefaire.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRefaireActionPerformed(evt);
            }
        });
        jMenu3.add(menuItemRefaire);

        menuBar.add(jMenu3);

        jMenu4.setText(resourceMap.getString("affichageMenu.text")); // NOI18N
        jMenu4.setName("affichageMenu"); // NOI18N

        menuItemImage.setIcon(resourceMap.getIcon("menuItemImage.icon")); // NOI18N
        menuItemImage.setText(resourceMap.getString("menuItemImage.text")); // NOI18N
        menuItemImage.setName("menuItemImage"); // NOI18N
        menuItemImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImageActionPerformed(evt);
            }
        });
        // The image menu item stays disabled until the first render completes. The task's done
        // event enables it.
        menuItemImage.setEnabled(false);
        jMenu4.add(menuItemImage);

        menuItemCouleur.setIcon(resourceMap.getIcon("menuItemCouleur.icon")); // NOI18N
        menuItemCouleur.setText(resourceMap.getString("menuItemCouleur.text")); // NOI18N
        menuItemCouleur.setName("menuItemCouleur"); // NOI18N
        menuItemCouleur.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCouleurActionPerformed(evt);
            }
        });
        jMenu4.add(menuItemCouleur);

        menuBar.add(jMenu4);

        jMenu1.setText(resourceMap.getString("jMenu1.text")); // NOI18N
        jMenu1.setName("jMenu1"); // NOI18N

        checkBoxGrille.setText(resourceMap.getString("checkBoxGrille.text")); // NOI18N
        checkBoxGrille.setName("checkBoxGrille"); // NOI18N
        // A ChangeListener on a menu item also fires on arming and rollover, not only on
        // selection. The handler simply recomputes affGrille each time, so repeated calls give the
        // same result.
        checkBoxGrille.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkBoxGrilleStateChanged(evt);
            }
        });
        jMenu1.add(checkBoxGrille);

        menuBar.add(jMenu1);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setIcon(resourceMap.getIcon("aboutMenuItem.icon")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N
        statusPanel.setPreferredSize(new java.awt.Dimension(1006, 30));

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N
        statusPanel.add(statusMessageLabel);

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N
        statusPanel.add(statusAnimationLabel);

        progressBar.setName("progressBar"); // NOI18N
        statusPanel.add(progressBar);

        stopBouton.setName("stopBouton"); // NOI18N
        stopBouton.setIcon(resourceMap.getIcon("stopBouton.icon")); // NOI18N
        // The stop button cancels whatever task the monitor holds as foreground.
        stopBouton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopBoutonActionPerformed(evt);
            }
        });
        statusPanel.add(stopBouton);

        fileChooser.setName("fileChooser"); // NOI18N

        colorChooser.setName("colorChooser"); // NOI18N

        frameImage.setName("frameImage"); // NOI18N

        scrollImage.setName("scrollImage"); // NOI18N

        zoneImage.setName("zoneImage"); // NOI18N

        javax.swing.GroupLayout zoneImageLayout = new javax.swing.GroupLayout(zoneImage);
        zoneImage.setLayout(zoneImageLayout);
        zoneImageLayout.setHorizontalGroup(
            zoneImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        zoneImageLayout.setVerticalGroup(
            zoneImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        scrollImage.setViewportView(zoneImage);

        javax.swing.GroupLayout frameImageLayout = new javax.swing.GroupLayout(frameImage.getContentPane());
        frameImage.getContentPane().setLayout(frameImageLayout);
        frameImageLayout.setHorizontalGroup(
            frameImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollImage, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
        );
        frameImageLayout.setVerticalGroup(
            frameImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollImage, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
        );

        imageFileChooser.setName("imageFileChooser"); // NOI18N

        dialoguePrefs.setName("dialoguePrefs"); // NOI18N

        jPanel18.setName("jPanel18"); // NOI18N
        jPanel18.setLayout(new javax.swing.BoxLayout(jPanel18, javax.swing.BoxLayout.Y_AXIS));

        jPanel21.setName("jPanel21"); // NOI18N

        jLabel18.setText(resourceMap.getString("jLabel18.text")); // NOI18N
        jLabel18.setName("jLabel18"); // NOI18N
        jPanel21.add(jLabel18);

        // Iteration count for the canvas drawing: 10 to 5,000,000 in steps of 1000, starting at
        // 50000. It is copied from and to the settings by the preferences dialog.
        spinnerIterations.setModel(new javax.swing.SpinnerNumberModel(50000, 10, 5000000, 1000));
        spinnerIterations.setName("spinnerIterations"); // NOI18N
        jPanel21.add(spinnerIterations);

        jPanel18.add(jPanel21);

        jPanel17.setName("jPanel17"); // NOI18N

        jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
        jLabel23.setName("jLabel23"); // NOI18N
        jPanel17.add(jLabel23);

        // Point radius 1 to 30, selected-point radius 1 to 50, and grab radius 5 to 300. All of
        // them are plain Integer models that okBoutonPrefsActionPerformed casts back to Integer.
        spinnerRayon.setModel(new javax.swing.SpinnerNumberModel(3, 1, 30, 1));
        spinnerRayon.setName("spinnerRayon"); // NOI18N
        jPanel17.add(spinnerRayon);

        jPanel18.add(jPanel17);

        jPanel20.setName("jPanel20"); // NOI18N

        jLabel24.setText(resourceMap.getString("jLabel24.text")); // NOI18N
        jLabel24.setName("jLabel24"); // NOI18N
        jPanel20.add(jLabel24);

        spinnerRayonSelect.setModel(new javax.swing.SpinnerNumberModel(5, 1, 50, 1));
        spinnerRayonSelect.setName("spinnerRayonSelect"); // NOI18N
        jPanel20.add(spinnerRayonSelect);

        jPanel18.add(jPanel20);

        jPanel22.setName("jPanel22"); // NOI18N

        jLabel25.setText(resourceMap.getString("jLabel25.text")); // NOI18N
        jLabel25.setName("jLabel25"); // NOI18N
        jPanel22.add(jLabel25);

        spinnerRayonSaisie.setModel(new javax.swing.SpinnerNumberModel(25, 5, 300, 1));
        spinnerRayonSaisie.setName("spinnerRayonSaisie"); // NOI18N
        jPanel22.add(spinnerRayonSaisie);

        jPanel18.add(jPanel22);

        jPanel23.setName("jPanel23"); // NOI18N

        jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
        jLabel26.setName("jLabel26"); // NOI18N
        jPanel23.add(jLabel26);

        panelCoulSimi.setBackground(resourceMap.getColor("panelCoulSimi.background")); // NOI18N
        panelCoulSimi.setMaximumSize(new java.awt.Dimension(24, 24));
        panelCoulSimi.setMinimumSize(new java.awt.Dimension(24, 24));
        panelCoulSimi.setName("panelCoulSimi"); // NOI18N
        panelCoulSimi.setPreferredSize(new java.awt.Dimension(24, 24));
        // Each colour swatch opens a colour chooser when clicked. The colour is kept in the
        // panel's background until OK copies it into the settings.
        panelCoulSimi.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelCoulSimiMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout panelCoulSimiLayout = new javax.swing.GroupLayout(panelCoulSimi);
        panelCoulSimi.setLayout(panelCoulSimiLayout);
        panelCoulSimiLayout.setHorizontalGroup(
            panelCoulSimiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        panelCoulSimiLayout.setVerticalGroup(
            panelCoulSimiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jPanel23.add(panelCoulSimi);

        jPanel18.add(jPanel23);

        jPanel25.setName("jPanel25"); // NOI18N

        jLabel27.setText(resourceMap.getString("jLabel27.text")); // NOI18N
        jLabel27.setName("jLabel27"); // NOI18N
        jPanel25.add(jLabel27);

        panelCoulIFS.setBackground(resourceMap.getColor("panelCoulIFS.background")); // NOI18N
        panelCoulIFS.setMaximumSize(new java.awt.Dimension(24, 24));
        panelCoulIFS.setMinimumSize(new java.awt.Dimension(24, 24));
        panelCoulIFS.setName("panelCoulIFS"); // NOI18N
        panelCoulIFS.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelCoulIFSMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout panelCoulIFSLayout = new javax.swing.GroupLayout(panelCoulIFS);
        panelCoulIFS.setLayout(panelCoulIFSLayout);
        panelCoulIFSLayout.setHorizontalGroup(
            panelCoulIFSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        panelCoulIFSLayout.setVerticalGroup(
            panelCoulIFSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jPanel25.add(panelCoulIFS);

        jPanel18.add(jPanel25);

        jPanel26.setName("jPanel26"); // NOI18N

        jLabel28.setText(resourceMap.getString("jLabel28.text")); // NOI18N
        jLabel28.setName("jLabel28"); // NOI18N
        jPanel26.add(jLabel28);

        panelCoulFond.setBackground(resourceMap.getColor("panelCoulFond.background")); // NOI18N
        panelCoulFond.setMaximumSize(new java.awt.Dimension(24, 24));
        panelCoulFond.setMinimumSize(new java.awt.Dimension(24, 24));
        panelCoulFond.setName("panelCoulFond"); // NOI18N
        panelCoulFond.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelCoulFondMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout panelCoulFondLayout = new javax.swing.GroupLayout(panelCoulFond);
        panelCoulFond.setLayout(panelCoulFondLayout);
        panelCoulFondLayout.setHorizontalGroup(
            panelCoulFondLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        panelCoulFondLayout.setVerticalGroup(
            panelCoulFondLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jPanel26.add(panelCoulFond);

        jPanel18.add(jPanel26);

        // The preferences dialog has the fields at the top and Cancel and OK at the bottom.
        dialoguePrefs.getContentPane().add(jPanel18, java.awt.BorderLayout.PAGE_START);

        jPanel19.setName("jPanel19"); // NOI18N

        annulerBoutonPrefs.setText(resourceMap.getString("annulerBoutonPrefs.text")); // NOI18N
        annulerBoutonPrefs.setName("annulerBoutonPrefs"); // NOI18N
        annulerBoutonPrefs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                annulerBoutonPrefsActionPerformed(evt);
            }
        });
        jPanel19.add(annulerBoutonPrefs);

        okBoutonPrefs.setText(resourceMap.getString("okBoutonPrefs.text")); // NOI18N
        okBoutonPrefs.setName("okBoutonPrefs"); // NOI18N
        okBoutonPrefs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBoutonPrefsActionPerformed(evt);
            }
        });
        jPanel19.add(okBoutonPrefs);

        dialoguePrefs.getContentPane().add(jPanel19, java.awt.BorderLayout.SOUTH);

        // popupMenuSimi is shown on right-click over a Similitude. It offers cut, copy, delete,
        // rename and a submenu that converts the Similitude to another kind.
        popupMenuSimi.setName("popupMenuSimi"); // NOI18N

        menuItemCouper.setIcon(resourceMap.getIcon("menuItemCouper.icon")); // NOI18N
        menuItemCouper.setText(resourceMap.getString("menuItemCouper.text")); // NOI18N
        menuItemCouper.setName("menuItemCouper"); // NOI18N
        menuItemCouper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCouperActionPerformed(evt);
            }
        });
        popupMenuSimi.add(menuItemCouper);

        menuItemCopier.setIcon(resourceMap.getIcon("menuItemCopier.icon")); // NOI18N
        menuItemCopier.setText(resourceMap.getString("menuItemCopier.text")); // NOI18N
        menuItemCopier.setName("menuItemCopier"); // NOI18N
        menuItemCopier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCopierActionPerformed(evt);
            }
        });
        popupMenuSimi.add(menuItemCopier);

        jSeparator5.setName("jSeparator5"); // NOI18N
        popupMenuSimi.add(jSeparator5);

        menuItemSupprimer.setIcon(resourceMap.getIcon("menuItemSupprimer.icon")); // NOI18N
        menuItemSupprimer.setText(resourceMap.getString("menuItemSupprimer.text")); // NOI18N
        menuItemSupprimer.setName("menuItemSupprimer"); // NOI18N
        menuItemSupprimer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSupprimerActionPerformed(evt);
            }
        });
        popupMenuSimi.add(menuItemSupprimer);

        jMenuItem2.setIcon(resourceMap.getIcon("jMenuItem2.icon")); // NOI18N
        jMenuItem2.setText(resourceMap.getString("jMenuItem2.text")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        popupMenuSimi.add(jMenuItem2);

        jSeparator4.setName("jSeparator4"); // NOI18N
        popupMenuSimi.add(jSeparator4);

        jMenu2.setIcon(resourceMap.getIcon("jMenu2.icon")); // NOI18N
        jMenu2.setText(resourceMap.getString("jMenu2.text")); // NOI18N
        jMenu2.setName("jMenu2"); // NOI18N

        jMenuItem4.setText(resourceMap.getString("jMenuItem4.text")); // NOI18N
        jMenuItem4.setName("jMenuItem4"); // NOI18N
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem4);

        jMenuItem5.setText(resourceMap.getString("jMenuItem5.text")); // NOI18N
        jMenuItem5.setName("jMenuItem5"); // NOI18N
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem5);

        jMenuItem8.setText(resourceMap.getString("jMenuItem8.text")); // NOI18N
        jMenuItem8.setName("jMenuItem8"); // NOI18N
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem8);

        popupMenuSimi.add(jMenu2);

        // popupMenuFonc4 is for any Fonction4Param. It reuses the cut, copy, delete and rename
        // handlers of the Similitude menu, and its last item converts back to a Similitude.
        popupMenuFonc4.setName("popupMenuFonc4"); // NOI18N

        menuItemCouper1.setIcon(resourceMap.getIcon("menuItemCouper1.icon")); // NOI18N
        menuItemCouper1.setText(resourceMap.getString("menuItemCouper1.text")); // NOI18N
        menuItemCouper1.setName("menuItemCouper1"); // NOI18N
        menuItemCouper1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCouperActionPerformed(evt);
            }
        });
        popupMenuFonc4.add(menuItemCouper1);

        menuItemCopier1.setIcon(resourceMap.getIcon("menuItemCopier1.icon")); // NOI18N
        menuItemCopier1.setText(resourceMap.getString("menuItemCopier1.text")); // NOI18N
        menuItemCopier1.setName("menuItemCopier1"); // NOI18N
        menuItemCopier1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCopierActionPerformed(evt);
            }
        });
        popupMenuFonc4.add(menuItemCopier1);

        jSeparator6.setName("jSeparator6"); // NOI18N
        popupMenuFonc4.add(jSeparator6);

        jMenuItem3.setIcon(resourceMap.getIcon("jMenuItem3.icon")); // NOI18N
        jMenuItem3.setText(resourceMap.getString("jMenuItem3.text")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSupprimerActionPerformed(evt);
            }
        });
        popupMenuFonc4.add(jMenuItem3);

        jMenuItem6.setIcon(resourceMap.getIcon("jMenuItem6.icon")); // NOI18N
        jMenuItem6.setText(resourceMap.getString("jMenuItem6.text")); // NOI18N
        jMenuItem6.setName("jMenuItem6"); // NOI18N
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        popupMenuFonc4.add(jMenuItem6);

        jSeparator7.setName("jSeparator7"); // NOI18N
        popupMenuFonc4.add(jSeparator7);

        jMenuItem7.setIcon(resourceMap.getIcon("jMenuItem7.icon")); // NOI18N
        jMenuItem7.setText(resourceMap.getString("jMenuItem7.text")); // NOI18N
        jMenuItem7.setName("jMenuItem7"); // NOI18N
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        popupMenuFonc4.add(jMenuItem7);

        popupMenuColler.setName("popupMenuColler"); // NOI18N

        menuItemColler.setIcon(resourceMap.getIcon("menuItemColler.icon")); // NOI18N
        menuItemColler.setText(resourceMap.getString("menuItemColler.text")); // NOI18N
        // Paste starts disabled. menuItemCopierActionPerformed enables it once a copy exists.
        menuItemColler.setEnabled(false);
        menuItemColler.setName("menuItemColler"); // NOI18N
        menuItemColler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCollerActionPerformed(evt);
            }
        });
        popupMenuColler.add(menuItemColler);

        dialogColoration.setName("dialogColoration"); // NOI18N

        // Hands the assembled panel, menu bar, status bar and toolbar to the FrameView that owns
        // the main frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        setToolBar(jToolBar1);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clicks are tested in a fixed priority order: a chosen transformation type creates, the
     * delete tool removes, the image tool marks the frame, a double click selects, a right click
     * opens a menu. With the image tool active, every left click takes the image branch, so a
     * double click selects nothing in that mode.
     */
    private void zoneGraphiqueMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseClicked
        // clic gauche
        if (boutonsTransfo.getSelection() != null && evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1) {
            if (boutonsTransfo.getSelection() != null) {
                Transformation s = null;
                // The new transformation's centre is built from the click pixel and the current
                // view scale, so it appears where the user clicked.
                Centre p = new Centre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getReglages());
                // Default parameters by type: Similitude (0.5, 0), FonctionAffine (0.5, 0, 0.5,
                // π/2), FonctionCarree (0.5, 0, 0.25, 0), RacineCarree (1, 0, 0.5, 0, true),
                // FonctionInverse (1, 0, 2, π).
                if (toggleSimi.isSelected())
                    s = new Similitude(p, 0.5, 0, zoneGraphique.ifs.getNumero());
                else if (toggleAffine.isSelected())
                    s = new FonctionAffine(p, 0.5, 0, 0.5, Math.PI/2, zoneGraphique.ifs.getNumero());
                else if (toggleHolo.isSelected())
                    s = new FonctionCarree(p, 0.5, 0, 0.25, 0, zoneGraphique.ifs.getNumero());
                else if (toggleRacine.isSelected())
                    s = new RacineCarree(p, 1, 0, 0.5, 0, zoneGraphique.ifs.getNumero(), true);
                else if (toggleInverse.isSelected())
                    s = new FonctionInverse(p, 1, 0, 2, Math.PI, zoneGraphique.ifs.getNumero());
                // The insertion index is the current count, so the new transformation goes at the
                // end of the list. This handler adds it to the IFS only by handing the action to
                // the history.
                IFSAction actCour = new ActionAjoutTransfo(zoneGraphique, s, zoneGraphique.ifs.getNombreTransfos());
                zoneGraphique.historique.ajouter(actCour);
                // Clears the chosen type, so each further creation needs the type button pressed
                // again.
                clearBoutonsTrans();
                fixeAffAddTrans();
			}
        }
        else
            if (outils == OUTILS_SUPPRIMER && evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1) {
                // Every transformation whose point is within reach replaces sup, so when several
                // overlap the last one in iteration order is deleted.
                Transformation sup = null;
                Iterator<Transformation> i = zoneGraphique.ifs.getIterator();
                while (i.hasNext()) {
                    Transformation s = i.next();
                    if (s.estProche(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle()) == Transformation.POINT)
                        sup = s;
                }
                if (sup != null) {
                    IFSAction actCour = new ActionSupprimTransfo(zoneGraphique, sup, zoneGraphique.ifs.getPosition(sup));
                    zoneGraphique.historique.ajouter(actCour);
                    // After a deletion the tool group is cleared and outils goes to OUTILS_NUL, so
                    // the next click takes none of the tool branches.
                    boutons.clearSelection();
                    outils = OUTILS_NUL;
                }
            }
			else
                if (outils == OUTILS_IMAGE && evt.getButton() == MouseEvent.BUTTON1) {
                    // A plain left click in image mode sets the frame's plein flag.
                    // zoneGraphiqueMouseReleased does the same after a drag that leaves the frame
                    // with no width or height.
                    zoneGraphique.cadre.setPlein(true);
                    zoneGraphique.repaint();
                }
				else
                    // double clic gauche
                    if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
                        // As with deletion, the last transformation whose point is within reach
                        // wins. It is given the reglage flag, selected in the combo and copied
                        // into the spinners.
                        Transformation sel = null;
                        Iterator<Transformation> i = zoneGraphique.ifs.getIterator();
                        while (i.hasNext()) {
                            Transformation s = i.next();
                            int estProche = s.estProche(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle());
                            if (estProche == Transformation.POINT)
                                sel = s;
                        }
                        if (sel != null) {
                            sel.setReglage(true);
                            comboSimi.setSelectedItem(sel);
                            regleSpinsTransfo(sel);
                        }
                        zoneGraphique.repaint();
                    }
					else
                        // clic droit
                        if (evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON3) {
                            // Right-click hits are tested with estProcheCentre rather than
                            // estProche. A hit selects the transformation and opens the menu for
                            // its kind. A miss opens the paste menu at the cursor.
                            Transformation sel = null;
                            Iterator<Transformation> i = zoneGraphique.ifs.getIterator();
                            while (i.hasNext()) {
                                Transformation s = i.next();
                                int estProche = s.estProcheCentre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle());
                                if (estProche == Transformation.POINT)
                                    sel = s;
                            }
                            if (sel != null) {
                                sel.setReglage(true);
                                comboSimi.setSelectedItem(sel);
                                regleSpinsTransfo(sel);
                                zoneGraphique.repaint();
                                if (sel instanceof Similitude) {
                                    popupMenuSimi.show(zoneGraphique, evt.getX(), evt.getY());
                                }
                                else if (sel instanceof Fonction4Param) {
                                    popupMenuFonc4.show(zoneGraphique, evt.getX(), evt.getY());
                                }
                            }
                            else
                                popupMenuColler.show(zoneGraphique, evt.getX(), evt.getY());
                        }
    }//GEN-LAST:event_zoneGraphiqueMouseClicked

    /**
     * Switches to the create tool. setOutils then refreshes the panels and the reglage flags.
     */
    private void toggleCreerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleCreerActionPerformed
        setOutils(OUTILS_CREER);
}//GEN-LAST:event_toggleCreerActionPerformed

    /**
     * Press starts a pending edit. The flags are reset so that release and move can tell a drag
     * from a plain click.
     */
    private void zoneGraphiqueMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMousePressed
        mouseReleased = false;
        mouseDragged = false;
        if (outils == OUTILS_DEPLACER && evt.getButton() == MouseEvent.BUTTON1) {
                // The pan action starts with the same scale as both start and end.
                // zoneGraphiqueMouseReleased sets the real end, and courCentre is the point every
                // drag step is measured from.
                actionCourante = new ActionCadrage(zoneGraphique, zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getEchelle(), false);
                courCentre = new Centre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getReglages());
        }
        else if (outils == OUTILS_AGRANDIR) {
		}
        else if (outils == OUTILS_IMAGE && evt.getButton() == MouseEvent.BUTTON1) {
                // Pressing in image mode starts a new frame: the top-left corner goes to the press
                // point and the frame is marked not plein until the release decides.
                zoneGraphique.cadre.setPlein(false);
                zoneGraphique.cadre.setGauche(evt.getX());
                zoneGraphique.cadre.setHaut(evt.getY());
        }
		else if (evt.getButton() == MouseEvent.BUTTON1) {
			// Only transformations in reglage mode are searched. The last one with any handle
			// within reach becomes simCour, and saisie records which handle was hit.
			Iterator<Transformation> i = zoneGraphique.ifs.getIterator();
			boolean ok = false;
			int estProche = Transformation.RIEN;
			Transformation s = null;
			while (i.hasNext()) {
				s = i.next();
				if (s.reglable()) {
					estProche = s.estProche(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle());
					if (estProche != Transformation.RIEN) {
						ok = true;
						simCour = s;
						saisie = estProche;
					}
				}
			}
			// A hit starts a modify action whose start state is simCour as it is now. A miss on
			// empty space turns the drag into a pan, just like the move tool.
			if (ok) {
				comboSimi.setSelectedItem(simCour);
				actionCourante = new ActionModifTransfo(zoneGraphique, simCour, simCour, zoneGraphique.ifs.getPosition(simCour), IFSAction.NOSPIN);
			}
			else {
				actionCourante = new ActionCadrage(zoneGraphique, zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getEchelle(), false);
				courCentre = new Centre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getReglages());
			}
        }
    }//GEN-LAST:event_zoneGraphiqueMousePressed

    /**
     * Release closes any pending edit. saisie is reset first, so later drags grab nothing until
     * the next press.
     */
    private void zoneGraphiqueMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseReleased
        mouseReleased = true;
        saisie = Transformation.RIEN;
        // Only a drag records history. A press and release without movement leaves actionCourante
        // unused, and the next press replaces it.
        if (mouseDragged) {
            if (actionCourante instanceof ActionCadrage) {
                ((ActionCadrage) actionCourante).setEchelleFin(zoneGraphique.ifs.getEchelle());
                zoneGraphique.historique.ajouter(actionCourante);
                actionCourante = null;
            }
            if (actionCourante instanceof ActionModifTransfo) {
                ((ActionModifTransfo) actionCourante).setTransfoFin(simCour);
                zoneGraphique.historique.ajouter(actionCourante);
                actionCourante = null;
            }
            // A frame dragged to less than one pixel of width or height, or dragged backwards, is
            // treated like a plain click and marked plein.
            if (outils == OUTILS_IMAGE && (zoneGraphique.cadre.getDroite() < zoneGraphique.cadre.getGauche() + 1 || zoneGraphique.cadre.getBas() < zoneGraphique.cadre.getHaut() + 1)) {
                zoneGraphique.cadre.setPlein(true);
                zoneGraphique.repaint();
            }
        }
    }//GEN-LAST:event_zoneGraphiqueMouseReleased

    /**
     * Drag updates the cursor position for drawing, then applies the first matching case: move
     * tool, image frame, a pan started on empty space, then a grabbed centre or handle.
     */
    private void zoneGraphiqueMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseDragged
        zoneGraphique.xm = evt.getX();
        zoneGraphique.ym = evt.getY();
        mouseDragged = true;
        if (outils == OUTILS_DEPLACER) {
            Centre nouCentre = new Centre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getReglages());
            // All four view bounds shift by the gap between the press point and the current point,
            // both as Centre values. For example, if courCentre.getX() is 1.0 and nouCentre.getX()
            // is 1.2, xGauche and xDroite both drop by 0.2.
            zoneGraphique.ifs.getEchelle().xGauche = zoneGraphique.ifs.getEchelle().xGauche + courCentre.getX() - nouCentre.getX();
            zoneGraphique.ifs.getEchelle().xDroite = zoneGraphique.ifs.getEchelle().xDroite + courCentre.getX() - nouCentre.getX();
            zoneGraphique.ifs.getEchelle().yBas = zoneGraphique.ifs.getEchelle().yBas + courCentre.getY() - nouCentre.getY();
            zoneGraphique.ifs.getEchelle().yHaut = zoneGraphique.ifs.getEchelle().yHaut + courCentre.getY() - nouCentre.getY();
            zoneGraphique.repaint();
        }
        else if (outils == OUTILS_IMAGE) {
            zoneGraphique.cadre.setDroite(evt.getX());
            // With the ratio locked, the bottom follows the width dragged times height over width.
            // For example, left edge 100, top 50, cursor x 300 and a 400×300 image give
            // 200·300/400 = 150, so the bottom is 200. The product is taken before the integer
            // division.
            if (checkBoxRatio.isSelected()) {
                int y = (evt.getX() - zoneGraphique.cadre.getGauche()) * (Integer) (spinnerHautImage.getValue())
                        / (Integer) spinnerLargImage.getValue() + zoneGraphique.cadre.getHaut();
                zoneGraphique.cadre.setBas(y);
            }
            else
                zoneGraphique.cadre.setBas(evt.getY());
            zoneGraphique.repaint();
        }
        else if (actionCourante instanceof ActionCadrage) {
            // Same shift as with the move tool, for a pan that started with a press on empty space
            // under the modify tool.
            Centre nouCentre = new Centre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getReglages());
            zoneGraphique.ifs.getEchelle().xGauche = zoneGraphique.ifs.getEchelle().xGauche + courCentre.getX() - nouCentre.getX();
            zoneGraphique.ifs.getEchelle().xDroite = zoneGraphique.ifs.getEchelle().xDroite + courCentre.getX() - nouCentre.getX();
            zoneGraphique.ifs.getEchelle().yBas = zoneGraphique.ifs.getEchelle().yBas + courCentre.getY() - nouCentre.getY();
            zoneGraphique.ifs.getEchelle().yHaut = zoneGraphique.ifs.getEchelle().yHaut + courCentre.getY() - nouCentre.getY();
            zoneGraphique.repaint();
        }
		else if (saisie == Transformation.POINT) {
			// POINT drags the centre. Higher values are passed to regleElement to move that
			// handle. The spinners are refreshed on each move.
			simCour.regleCentre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle());
			regleSpinsTransfo(simCour);
			zoneGraphique.repaint();
		}
		else if (saisie > Transformation.POINT) {
			simCour.regleElement(saisie, evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle());
			regleSpinsTransfo(simCour);
			zoneGraphique.repaint();
		}
    }//GEN-LAST:event_zoneGraphiqueMouseDragged

    /**
     * Sets whether the IFS is drawn from the button's new state and repaints.
     */
    private void toggleIFSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleIFSActionPerformed
        zoneGraphique.ifs.dessineIFS(toggleIFS.isSelected());
        zoneGraphique.repaint();
}//GEN-LAST:event_toggleIFSActionPerformed

    /**
     * Switches back to the modify tool, which also turns on the reglage flag of every
     * transformation through setOutils.
     */
    private void toggleReglerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleReglerActionPerformed
        setOutils(OUTILS_MODIFIER);
}//GEN-LAST:event_toggleReglerActionPerformed

    /**
     * Loading goes ahead only if the application's verif call returns true, and only if the user
     * approves a file in the chooser.
     */
    private void menuChargerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuChargerActionPerformed
        boolean ok = ((JalteRenApp) getApplication()).verif("Charger un nouveau");
        if (ok)
            if (fileChooser.showOpenDialog(mainPanel) == JFileChooser.APPROVE_OPTION) {
                File fichier = fileChooser.getSelectedFile();
				// The file becomes current only after it is loaded without error; after a failed
				// load none is, so saving asks for a name. The history is then cleared so the
				// loaded state cannot be undone into.
				fichierCourant = charger(fichier) ? fichier : null;
                // The combo, the image spinners and the title are refreshed from whatever state
                // charger left, including after a partial load.
                aJourCombo();
                aJourImage();
                getFrame().setTitle((fichierCourant != null) ? fichier.getName() + " - SimiFract" : "SimiFract");
                zoneGraphique.repaint();
				zoneGraphique.historique.clear();
            }
}//GEN-LAST:event_menuChargerActionPerformed

    /**
     * Saves in place when a file is current. Otherwise it falls back to Save As, which asks for a
     * name.
     */
    private void menuSauverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuSauverActionPerformed
        if (fichierCourant != null)
            sauver(fichierCourant);
        else
            menuSauverSousActionPerformed(evt);
}//GEN-LAST:event_menuSauverActionPerformed

    /**
     * ok tells whether a file was chosen for writing, and enc keeps the chooser reopening.
     * Cancelling the chooser ends the loop with ok false, so nothing is saved.
     */
    private void menuSauverSousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuSauverSousActionPerformed
        boolean ok = false;
        boolean enc = true;
        File fichier = fichierCourant;
        if (fichierCourant != null) {
            // Pre-fills the chooser with the current name minus its extension, e.g. "fern.ifs"
            // gives "fern". A name without '.' is kept whole.
            File ficc = new File(fichierCourant.getParentFile(), fichierCourant.getName().replaceFirst("\\.[^.]*$", ""));
            fileChooser.setSelectedFile(ficc);
        }
        do {
            if (fileChooser.showSaveDialog(mainPanel) == JFileChooser.APPROVE_OPTION) {
                // ".ifs" is appended unless the name already ends with it, e.g. "fern" and
                // "fern.ifs" are both saved as "fern.ifs".
                fichier = fileChooser.getSelectedFile();
                if (!fichier.getName().endsWith(".ifs"))
                    fichier = new File(fichier.getParent(), fichier.getName() + ".ifs");
                // A file that can be read counts as existing and triggers the overwrite question.
                // Otherwise the name is accepted at once.
                if (!fichier.canRead()) {
                    ok = true;
                    enc = false;
                }
                else {
                    int rep = JOptionPane.showConfirmDialog(fileChooser, "Le fichier " + fichier.getName() + " existe déjà.\n" + "Ecraser ce fichier ?", "Attention", JOptionPane.YES_NO_OPTION);
                    // Yes accepts the file. No reopens the chooser. Closing the question leaves
                    // enc as it was, which is true on this path, so the chooser also reopens.
                    switch (rep) {
                        case JOptionPane.YES_OPTION:
                            ok = true;
                            enc = false;
                            break;
                        case JOptionPane.NO_OPTION:
                            enc = true;
                            break;
                    }
                }
            }
            else
                enc = false;
        } while (enc);
        // The current file and the title change only after a name is accepted. sauver itself shows
        // an error message if writing fails.
        if (ok) {
            sauver(fichier);
            fichierCourant = fichier;
            getFrame().setTitle(fichier.getName() + " - SimiFract");
        }
}//GEN-LAST:event_menuSauverSousActionPerformed

    private void toggleDeplacerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleDeplacerActionPerformed
        setOutils(OUTILS_DEPLACER);
}//GEN-LAST:event_toggleDeplacerActionPerformed

	/**
	 * Deletes the canvas's selected transformation through a history action, just as
	 * menuItemSupprimerActionPerformed does. With no selection it does nothing.
	 */
	private void toggleSupprimerActionPerformed(java.awt.event.ActionEvent evt) {
		Transformation sup = zoneGraphique.ifs.getSelected();
		if (sup != null) {
			IFSAction actCour = new ActionSupprimTransfo(zoneGraphique, sup, zoneGraphique.ifs.getPosition(sup));
			zoneGraphique.historique.ajouter(actCour);
		}
}

    /**
     * The wheel zooms only with the move or modify tool. Each bound is scaled around the point
     * under the cursor, so that point stays fixed on screen.
     */
    private void zoneGraphiqueMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseWheelMoved
        if (outils == OUTILS_DEPLACER || outils == OUTILS_MODIFIER) {
            ActionCadrage nou = new ActionCadrage(zoneGraphique, zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getEchelle(), true);
            Centre courant = new Centre(evt.getX(), evt.getY(), zoneGraphique.ifs.getEchelle(), zoneGraphique.ifs.getReglages());
            int nbr = evt.getWheelRotation();
            // Each wheel step scales the view by 1.05, and a negative rotation divides instead.
            // For example, bounds -2..2 with the cursor at 1 and one step out become 1 +
            // (-3)(1.05) = -2.15 and 1 + (1)(1.05) = 2.05.
            double coef = Math.pow(vitesseSouris, nbr);
            zoneGraphique.ifs.getEchelle().xGauche = courant.getX() + (zoneGraphique.ifs.getEchelle().xGauche - courant.getX()) * coef;
            zoneGraphique.ifs.getEchelle().xDroite = courant.getX() + (zoneGraphique.ifs.getEchelle().xDroite - courant.getX()) * coef;
            zoneGraphique.ifs.getEchelle().yBas = courant.getY() + (zoneGraphique.ifs.getEchelle().yBas - courant.getY()) * coef;
            zoneGraphique.ifs.getEchelle().yHaut = courant.getY() + (zoneGraphique.ifs.getEchelle().yHaut - courant.getY()) * coef;
            // Each wheel event records its own ActionCadrage with start and end scales, so every
            // step can be undone on its own.
            nou.setEchelleFin(zoneGraphique.ifs.getEchelle());
            zoneGraphique.historique.ajouter(nou);
        }
}//GEN-LAST:event_zoneGraphiqueMouseWheelMoved

    /**
     * Switches to the image tool and reloads the image spinners from zoneImage.
     */
    private void toggleImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleImageActionPerformed
        setOutils(OUTILS_IMAGE);
        aJourImage();
}//GEN-LAST:event_toggleImageActionPerformed

    /**
     * Copies the panel's size, iteration, ratio and colouring settings into zoneImage, then starts
     * a full render. The button stays disabled until the task's done event enables it again.
     */
    private void boutonGenerImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_boutonGenerImageActionPerformed
        int larg = (Integer) spinnerLargImage.getValue();
        int haut = (Integer) spinnerHautImage.getValue();
        boutonGenerImage.setEnabled(false);
        zoneImage.setLarg(larg);
        zoneImage.setHaut(haut);
        zoneImage.setIterations((Float) spinnerIterationsImage.getValue());
        zoneImage.setRatio(checkBoxRatio.isSelected());
        dialogColoration.fixeType();
        GenerImage gi = new GenerImage(zoneImage, zoneGraphique, progressBar, stopBouton, (JalteRenApp) getApplication(), true);
		// The task becomes foreground before it runs, so its started, progress and done events
		// reach the status-bar listener.
		taskMonitor.setForegroundTask(gi);
		busyIconTimer.start();
        gi.execute();
        // The frame is sized to the image's pixel size and titled with it, for example "Image
        // 200×200".
        frameImage.setTitle("Image " + larg + "×" + haut);
        frameImage.setSize(larg, haut);
}//GEN-LAST:event_boutonGenerImageActionPerformed

    /**
     * Asks for an image file, pre-filled with the current .ifs name minus its last extension, and
     * loops until the user cancels or a write completes.
     */
    private void menuEnregistrerImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuEnregistrerImageActionPerformed
        boolean ok = false;
        if (fichierCourant != null) {
            File ficc = new File(fichierCourant.getParentFile(), fichierCourant.getName().replaceFirst("\\.[^.]*$", ""));
            imageFileChooser.setSelectedFile(ficc);
        }
        boolean enc;
        do {
            enc = false;
            if (imageFileChooser.showSaveDialog(mainPanel) == JFileChooser.APPROVE_OPTION) {
                File ficIm = imageFileChooser.getSelectedFile();
                try {
                    // As in menuSauverSousActionPerformed, a readable file counts as existing.
                    // Here closing the question reopens the chooser, as No does.
                    if (!ficIm.canRead())
                        ok = true;
                    else {
                        int rep = JOptionPane.showConfirmDialog(fileChooser, "Le fichier " + ficIm.getName() + " existe déjà.\n" + "Ecraser ce fichier ?", "Attention", JOptionPane.YES_NO_OPTION);
                        switch (rep) {
                            case JOptionPane.YES_OPTION:
                                ok = true;
                                break;
                            case JOptionPane.NO_OPTION:
                                enc = true;
                                break;
                            default:
                                enc = true;
                                break;
                        }
                    }
                    // The ImageIO format name is whatever ImageFileFilter.getExtension gives for
                    // the chosen file. ImageIO.write returns false when no writer exists for that
                    // name, which shows the unsupported-format message and reopens the chooser.
                    if (ok && ImageIO.write(zoneImage.getImage(), ImageFileFilter.getExtension(ficIm), ficIm) == false) {
                        JOptionPane.showMessageDialog(fileChooser, "Format d'image non supporté", "Erreur", JOptionPane.ERROR_MESSAGE);
                        enc = true;
                    }
                    else
                        if (fichierCourant == null)
                        fileChooser.setSelectedFile(new File(ficIm.getParentFile(), ficIm.getName().replaceFirst("\\.[^.]*$", "") + ".ifs"));
                }
                catch (IOException e) {
                    JOptionPane.showMessageDialog(fileChooser, "Erreur d'ecriture de l'image", "Erreur", JOptionPane.ERROR_MESSAGE);
                    enc = true;
                }
            }
        } while (enc);
}//GEN-LAST:event_menuEnregistrerImageActionPerformed

    /**
     * Fills the dialog from the current settings each time it opens, so edits dropped with Cancel
     * are gone at the next opening.
     */
    private void menuItemPrefsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemPrefsActionPerformed
        spinnerIterations.setValue(zoneGraphique.ifs.getReglages().iterations);
        spinnerRayon.setValue(zoneGraphique.ifs.getReglages().rayPoint);
        spinnerRayonSaisie.setValue(zoneGraphique.ifs.getReglages().raySaisie);
        spinnerRayonSelect.setValue(zoneGraphique.ifs.getReglages().rayPointSelected);
        panelCoulSimi.setBackground(zoneGraphique.ifs.getReglages().couleurPoint);
        panelCoulIFS.setBackground(zoneGraphique.ifs.getReglages().couleurIFS);
        panelCoulFond.setBackground(zoneGraphique.ifs.getReglages().couleurFond);
        dialoguePrefs.pack();
        dialoguePrefs.setVisible(true);
}//GEN-LAST:event_menuItemPrefsActionPerformed

    /**
     * Cancel only hides the dialog. The settings are untouched, because nothing is copied back
     * until OK.
     */
    private void annulerBoutonPrefsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_annulerBoutonPrefsActionPerformed
        dialoguePrefs.setVisible(false);
}//GEN-LAST:event_annulerBoutonPrefsActionPerformed

    /**
     * OK copies every field back into the settings, applies the background colour to the canvas,
     * then writes the preferences file.
     */
    private void okBoutonPrefsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okBoutonPrefsActionPerformed
        zoneGraphique.ifs.getReglages().iterations = (Integer) spinnerIterations.getValue();
        zoneGraphique.ifs.getReglages().rayPoint = (Integer) spinnerRayon.getValue();
        zoneGraphique.ifs.getReglages().raySaisie = (Integer) spinnerRayonSaisie.getValue();
        zoneGraphique.ifs.getReglages().rayPointSelected = (Integer) spinnerRayonSelect.getValue();
        zoneGraphique.ifs.getReglages().couleurPoint = panelCoulSimi.getBackground();
        zoneGraphique.ifs.getReglages().couleurIFS = panelCoulIFS.getBackground();
        zoneGraphique.ifs.getReglages().couleurFond = panelCoulFond.getBackground();
        zoneGraphique.setBackground(zoneGraphique.ifs.getReglages().couleurFond);
        dialoguePrefs.setVisible(false);
        zoneGraphique.repaint();
        sauverPrefs(fichierPrefs);
}//GEN-LAST:event_okBoutonPrefsActionPerformed

    /**
     * Precondition: the selection is a Similitude, which holds because the box is shown only in
     * panelSimi. The copy taken before setSigne gives the history the prior state.
     */
    private void checkBoxSigneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkBoxSigneActionPerformed
        Similitude s = (Similitude) (comboSimi.getSelectedItem());
        Transformation td = s.getCopie("");
        s.setSigne((checkBoxSigne.isSelected()));
        IFSAction actCour = new ActionModifTransfo(zoneGraphique, td, s, zoneGraphique.ifs.getPosition(s), IFSAction.NOSPIN);
        zoneGraphique.historique.ajouter(actCour);
        zoneGraphique.repaint();
}//GEN-LAST:event_checkBoxSigneActionPerformed

    /**
     * The box maps to dual 2 when ticked and 1 otherwise. This matches regleSpinsTransfo, which
     * ticks it when getNombre() is 2.
     */
    private void checkBoxDualActionPerformed(java.awt.event.ActionEvent evt) {
        RacineCarree r = (RacineCarree) (comboSimi.getSelectedItem());
        Transformation td = r.getCopie("");
        r.setDual(checkBoxDual.isSelected() ? 2 : 1);
        IFSAction actCour = new ActionModifTransfo(zoneGraphique, td, r, zoneGraphique.ifs.getPosition(r), IFSAction.NOSPIN);
        zoneGraphique.historique.ajouter(actCour);
        zoneGraphique.repaint();
}

    /**
     * Motion updates the cursor position the canvas draws with.
     */
    private void zoneGraphiqueMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseMoved
        zoneGraphique.xm = evt.getX();
        zoneGraphique.ym = evt.getY();
        zoneGraphique.repaint();
        // If a move arrives while the press was not followed by a release, the release handling
        // runs here, so the pending drag action is still recorded.
        if (!mouseReleased)
            zoneGraphiqueMouseReleased(evt);
    }//GEN-LAST:event_zoneGraphiqueMouseMoved

    /**
     * Entering the canvas recomputes affTrans from the type buttons. Leaving it turns the cue off.
     */
    private void zoneGraphiqueMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseEntered
        fixeAffAddTrans();
        zoneGraphique.repaint();
    }//GEN-LAST:event_zoneGraphiqueMouseEntered

    private void zoneGraphiqueMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_zoneGraphiqueMouseExited
        zoneGraphique.affTrans = false;
        zoneGraphique.repaint();
    }//GEN-LAST:event_zoneGraphiqueMouseExited

    /**
     * The chooser returns null when cancelled, so the swatch keeps its colour. The choice is
     * applied only when OK is pressed in the preferences dialog.
     */
    private void panelCoulSimiMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panelCoulSimiMouseClicked
        Color coul = JColorChooser.showDialog(comboSimi, null, panelCoulSimi.getBackground());
        if (coul != null)
            panelCoulSimi.setBackground(coul);
    }//GEN-LAST:event_panelCoulSimiMouseClicked

    private void panelCoulIFSMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panelCoulIFSMouseClicked
        Color coul = JColorChooser.showDialog(comboSimi, null, panelCoulIFS.getBackground());
        if (coul != null)
            panelCoulIFS.setBackground(coul);
    }//GEN-LAST:event_panelCoulIFSMouseClicked

    private void panelCoulFondMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panelCoulFondMouseClicked
        Color coul = JColorChooser.showDialog(comboSimi, null, panelCoulFond.getBackground());
        if (coul != null)
            panelCoulFond.setBackground(coul);
    }//GEN-LAST:event_panelCoulFondMouseClicked

    /**
     * With the image tool, the frame shown and the ratio locked, a new width moves the frame's
     * right edge to keep the width:height proportion. In every case the canvas is repainted.
     */
    private void spinnerLargImageStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinnerLargImageStateChanged
        if (outils == OUTILS_IMAGE && zoneGraphique.affCadre && checkBoxRatio.isSelected())
            zoneGraphique.cadre.setDroiteImage((Integer) spinnerLargImage.getValue(), (Integer) spinnerHautImage.getValue());
        zoneGraphique.repaint();
    }//GEN-LAST:event_spinnerLargImageStateChanged

    /**
     * The same for a new height, which moves the frame's bottom edge through setBasImage.
     */
    private void spinnerHautImageStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinnerHautImageStateChanged
        if (outils == OUTILS_IMAGE && zoneGraphique.affCadre && checkBoxRatio.isSelected())
            zoneGraphique.cadre.setBasImage((Integer) spinnerLargImage.getValue(), (Integer) spinnerHautImage.getValue());
        zoneGraphique.repaint();
    }//GEN-LAST:event_spinnerHautImageStateChanged

    /**
     * Ticking the ratio box resizes the frame's bottom at once to match the current width:height.
     */
    private void checkBoxRatioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkBoxRatioActionPerformed
        if (outils == OUTILS_IMAGE && zoneGraphique.affCadre && checkBoxRatio.isSelected())
            zoneGraphique.cadre.setBasImage((Integer) spinnerLargImage.getValue(), (Integer) spinnerHautImage.getValue());
        zoneGraphique.repaint();
    }//GEN-LAST:event_checkBoxRatioActionPerformed

    /**
     * The grid is never shown while the image tool is selected, whatever the box says.
     */
    private void checkBoxGrilleStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkBoxGrilleStateChanged
        zoneGraphique.affGrille = (!toggleImage.isSelected() && checkBoxGrille.isSelected());
        zoneGraphique.repaint();
    }//GEN-LAST:event_checkBoxGrilleStateChanged

    /**
     * Same rule for the toolbar toggle: the grid is shown only when it is ticked and the image
     * tool is not active.
     */
    private void toggleGrilleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleGrilleActionPerformed
        zoneGraphique.affGrille = (!toggleImage.isSelected() && toggleGrille.isSelected());
        zoneGraphique.repaint();
    }//GEN-LAST:event_toggleGrilleActionPerformed

    /**
     * With no unsaved changes the question is skipped. Otherwise the IFS is cleared only if verif
     * returns true. The history is cleared last, so the empty state cannot be undone back into the
     * old IFS.
     */
    private void menuNouveauActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuNouveauActionPerformed
        if (!zoneGraphique.historique.estChange() || ((JalteRenApp) getApplication()).verif("Créer un nouveau")) {
            zoneGraphique.ifs.clear();
            aJourCombo();
            getFrame().setTitle("SimiFract");
            zoneGraphique.repaint();
            zoneGraphique.historique.clear();
        }
    }//GEN-LAST:event_menuNouveauActionPerformed

    /**
     * Deletes the canvas's selected transformation through a history action. Both popup menus
     * reach this handler.
     */
    private void menuItemSupprimerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemSupprimerActionPerformed
        Transformation sup = zoneGraphique.ifs.getSelected();
        if (sup != null) {
            IFSAction act = new ActionSupprimTransfo(zoneGraphique, sup, zoneGraphique.ifs.getPosition(sup));
            zoneGraphique.historique.ajouter(act);
        }
    }//GEN-LAST:event_menuItemSupprimerActionPerformed

    /**
     * Asks for a new name until Transformation.okNom accepts it, with the old one as the default.
     * Cancelling returns null and leaves the name unchanged.
     */
    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        Transformation ren = zoneGraphique.ifs.getSelected();
        if (ren != null) {
            String nom = JOptionPane.showInputDialog(zoneGraphique, "nouveau nom", ren);
            while (nom != null && !Transformation.okNom(nom))
                nom = JOptionPane.showInputDialog(zoneGraphique, "nom invalide", ren);
            if (nom != null) {
                // The action is built before setNom and finished after it, following the same
                // pattern as the spinner handlers.
                ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, ren, ren, zoneGraphique.ifs.getPosition(ren), IFSAction.NOSPIN);
                ren.setNom(nom);
                act.setTransfoFin(ren);
                zoneGraphique.historique.ajouter(act);
            }
        }
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    /**
     * Replaces the selected Similitude with its versAffine result at the same list position,
     * through the history. Any other selection is ignored.
     */
    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        Transformation cha = zoneGraphique.ifs.getSelected();
        if (cha instanceof Similitude) {
            FonctionAffine nou = ((Similitude) cha).versAffine();
            ActionModifTransfo nac = new ActionModifTransfo(zoneGraphique, cha, nou, zoneGraphique.ifs.getPosition(cha), IFSAction.NOSPIN);
            zoneGraphique.historique.ajouter(nac);
        }
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    /**
     * Same replacement pattern, using versHolomorphe to build a FonctionCarree.
     */
    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        Transformation cha = zoneGraphique.ifs.getSelected();
        if (cha instanceof Similitude) {
            FonctionCarree nou = ((Similitude) cha).versHolomorphe();
            ActionModifTransfo nac = new ActionModifTransfo(zoneGraphique, cha, nou, zoneGraphique.ifs.getPosition(cha), IFSAction.NOSPIN);
            zoneGraphique.historique.ajouter(nac);
        }
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    /**
     * Converts any Fonction4Param back to a Similitude through versSimilitude, again in place and
     * undoable.
     */
    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem7ActionPerformed
        Transformation cha = zoneGraphique.ifs.getSelected();
        if (cha instanceof Fonction4Param) {
            Similitude nou = ((Fonction4Param) cha).versSimilitude();
            ActionModifTransfo nac = new ActionModifTransfo(zoneGraphique, cha, nou, zoneGraphique.ifs.getPosition(cha), IFSAction.NOSPIN);
            zoneGraphique.historique.ajouter(nac);
        }
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    /**
     * Same replacement pattern, using versInverse to build a FonctionInverse.
     */
    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        Transformation cha = zoneGraphique.ifs.getSelected();
        if (cha instanceof Similitude) {
            FonctionInverse nou = ((Similitude) cha).versInverse();
            ActionModifTransfo nac = new ActionModifTransfo(zoneGraphique, cha, nou, zoneGraphique.ifs.getPosition(cha), IFSAction.NOSPIN);
            zoneGraphique.historique.ajouter(nac);
        }
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    /**
     * Copy must run before delete, because delete leaves the history holding the removal and the
     * copy is taken from the current selection.
     */
    private void menuItemCouperActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCouperActionPerformed
        menuItemCopierActionPerformed(evt);
        menuItemSupprimerActionPerformed(evt);
    }//GEN-LAST:event_menuItemCouperActionPerformed

    /**
     * Stores the selection as the IFS copy. With no selection the copy becomes whatever
     * getSelected returned, and paste is enabled only when the copy is not null.
     */
    private void menuItemCopierActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCopierActionPerformed
        zoneGraphique.ifs.setCopie(zoneGraphique.ifs.getSelected());
        activeColler(zoneGraphique.ifs.getCopie() != null);
    }//GEN-LAST:event_menuItemCopierActionPerformed

    /**
     * Pastes a fresh copy built with getCopie(" 2"), moves its centre to the mouse position and
     * appends it at the end through the history.
     */
    private void menuItemCollerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCollerActionPerformed
        Transformation nou = zoneGraphique.ifs.getCopie().getCopie(" 2");
        int x = (int) (zoneGraphique.getMousePosition().getX());
        int y = (int) (zoneGraphique.getMousePosition().getY());
        nou.getCentre().setPosition(x, y, zoneGraphique.ifs.getEchelle());
        ActionAjoutTransfo nac = new ActionAjoutTransfo(zoneGraphique, nou, zoneGraphique.ifs.getNombreTransfos());
        zoneGraphique.historique.ajouter(nac);
    }//GEN-LAST:event_menuItemCollerActionPerformed

    /**
     * Undo and redo are delegated entirely to the canvas history.
     */
    private void menuItemDefaireActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemDefaireActionPerformed
        zoneGraphique.historique.defaire();
    }//GEN-LAST:event_menuItemDefaireActionPerformed

    private void menuItemRefaireActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemRefaireActionPerformed
        zoneGraphique.historique.refaire();
    }//GEN-LAST:event_menuItemRefaireActionPerformed

    /**
     * Toggles the image frame. It can only become visible once an image exists, and the menu check
     * is set to the real result.
     */
    private void menuItemImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemImageActionPerformed
        boolean vis = !frameImage.isVisible() && zoneImage.getImage() != null;
        frameImage.setVisible(vis);
        menuItemImage.setState(vis);
    }//GEN-LAST:event_menuItemImageActionPerformed

    /**
     * Hides the colouring dialog if it is showing. Otherwise it shows it, then calls
     * nouvelleAction(false) and formerImage.
     */
    private void menuItemCouleurActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCouleurActionPerformed
        if (dialogColoration.isVisible())
            dialogColoration.setVisible(false);
        else {
            dialogColoration.setVisible(true);
            dialogColoration.nouvelleAction(false);
            dialogColoration.formerImage();
        }
    }//GEN-LAST:event_menuItemCouleurActionPerformed

    private void jLabel22MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel22MouseClicked
    }//GEN-LAST:event_jLabel22MouseClicked

    /**
     * Clicking the preview always shows the colouring dialog and runs the same two calls as the
     * menu does.
     */
    private void labelImageColoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labelImageColoMouseClicked
        dialogColoration.setVisible(true);
        dialogColoration.nouvelleAction(false);
        dialogColoration.formerImage();
    }//GEN-LAST:event_labelImageColoMouseClicked

    /**
     * Cancels the foreground task, allowing an interrupt. The done event then resets the status
     * bar.
     */
    private void stopBoutonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopBoutonActionPerformed
        Task t = taskMonitor.getForegroundTask();
        t.cancel(true);
    }//GEN-LAST:event_stopBoutonActionPerformed

    /**
     * Precondition: the combo has a selected Transformation. The listener is attached only outside
     * regleSpinsTransfo, so only user edits reach here.
     */
    private void spinXStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinXStateChanged
        Transformation tra = (Transformation) (comboSimi.getSelectedItem());
        // The action is built before the setter so it holds the state before the change, and
        // setTransfoFin then gives it the new state. The last argument, one of the SPIN_ codes of
        // IFSAction, says which field changed.
        ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_CX);
        tra.setCentreX((Double) spinX.getValue());
        act.setTransfoFin(tra);
        zoneGraphique.historique.ajouter(act);
    }//GEN-LAST:event_spinXStateChanged

    /**
     * Same pattern for the centre's y coordinate, tagged SPIN_CY.
     */
    private void spinYStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinYStateChanged
        Transformation tra = (Transformation) (comboSimi.getSelectedItem());
        ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_CY);
        tra.setCentreY((Double) spinY.getValue());
        act.setTransfoFin(tra);
        zoneGraphique.historique.ajouter(act);
    }//GEN-LAST:event_spinYStateChanged

    /**
     * Sets the ratio of the selection, tagged SPIN_R.
     */
    private void spinRapportStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinRapportStateChanged
        Transformation tra = (Transformation) (comboSimi.getSelectedItem());
        ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_R);
        tra.setRapport((Double) spinRapport.getValue());
        act.setTransfoFin(tra);
        zoneGraphique.historique.ajouter(act);
    }//GEN-LAST:event_spinRapportStateChanged

    /**
     * Converts degrees to radians, for example 45 gives 45·π/180 ≈ 0.785.
     */
    private void spinAngleStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinAngleStateChanged
        Transformation tra = (Transformation) (comboSimi.getSelectedItem());
        ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_A);
        tra.setAngle((Double) spinAngle.getValue() * Math.PI / 180);
        act.setTransfoFin(tra);
        zoneGraphique.historique.ajouter(act);
    }//GEN-LAST:event_spinAngleStateChanged

    /**
     * The Fonction4Param spinners check the selection's type first, so a change while another kind
     * is selected records nothing.
     */
    private void spinXRapportStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinXRapportStateChanged
        if (comboSimi.getSelectedItem() instanceof Fonction4Param) {
            Fonction4Param tra = (Fonction4Param) (comboSimi.getSelectedItem());
            ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_R);
            tra.setRapport((Double) spinXRapport.getValue());
            act.setTransfoFin(tra);
            zoneGraphique.historique.ajouter(act);
        }
    }//GEN-LAST:event_spinXRapportStateChanged

    /**
     * First angle in degrees, converted to radians, tagged SPIN_A.
     */
    private void spinXAngleStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinXAngleStateChanged
        if (comboSimi.getSelectedItem() instanceof Fonction4Param) {
            Fonction4Param tra = (Fonction4Param) (comboSimi.getSelectedItem());
            ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_A);
            tra.setAngle((Double) spinXAngle.getValue() * Math.PI / 180);
            act.setTransfoFin(tra);
            zoneGraphique.historique.ajouter(act);
        }
    }//GEN-LAST:event_spinXAngleStateChanged

    /**
     * Second ratio, stored with setRapport2 and tagged SPIN_R2.
     */
    private void spinYRapportStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinYRapportStateChanged
        if (comboSimi.getSelectedItem() instanceof Fonction4Param) {
            Fonction4Param tra = (Fonction4Param) (comboSimi.getSelectedItem());
            ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_R2);
            tra.setRapport2((Double) spinYRapport.getValue());
            act.setTransfoFin(tra);
            zoneGraphique.historique.ajouter(act);
        }
    }//GEN-LAST:event_spinYRapportStateChanged

    /**
     * Second angle, converted to radians and tagged SPIN_A2.
     */
    private void spinYAngleStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spinYAngleStateChanged
        if (comboSimi.getSelectedItem() instanceof Fonction4Param) {
            Fonction4Param tra = (Fonction4Param) (comboSimi.getSelectedItem());
            ActionModifTransfo act = new ActionModifTransfo(zoneGraphique, tra, tra, zoneGraphique.ifs.getPosition(tra), IFSAction.SPIN_A2);
            tra.setAngle2((Double) spinYAngle.getValue() * Math.PI / 180);
            act.setTransfoFin(tra);
            zoneGraphique.historique.ajouter(act);
        }
    }//GEN-LAST:event_spinYAngleStateChanged

    /**
     * Runs for both the deselect and select events of one change. It reads the combo's current
     * item each time, so both runs apply the same selection. An empty IFS disables the editor
     * panel instead.
     */
    private void comboSimiItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_comboSimiItemStateChanged
        if (zoneGraphique.ifs.getTransformations().size() > 0) {
            Transformation s = (Transformation) (comboSimi.getSelectedItem());
            zoneGraphique.ifs.setSelected(s);
            regleSpinsTransfo(s);
            panelTransfo.setEnabled(true);
            zoneGraphique.repaint();
        }
        else
            panelTransfo.setEnabled(false);
    }//GEN-LAST:event_comboSimiItemStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton annulerBoutonPrefs;
    /**
     * Stays disabled while a render runs; activeGener and the task's done event decide when it is
     * enabled again.
     */
    private javax.swing.JButton boutonGenerImage;
    /**
     * Group of the tool buttons. Clearing it after a deletion leaves no tool selected.
     */
    private javax.swing.ButtonGroup boutons;
    private javax.swing.JButton boutonSupprimer;
    /**
     * Group of the transformation-type buttons, cleared by clearBoutonsTrans.
     */
    private javax.swing.ButtonGroup boutonsTransfo;
    private javax.swing.JCheckBoxMenuItem checkBoxGrille;
    private javax.swing.JCheckBox checkBoxRatio;
    private javax.swing.JCheckBox checkBoxSigne;
    private javax.swing.JCheckBox checkBoxDual;
    private javax.swing.JColorChooser colorChooser;
    private javax.swing.JComboBox comboSimi;
    private jalteren.DialogColoration dialogColoration;
    private javax.swing.JDialog dialoguePrefs;
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JFrame frameImage;
    private javax.swing.JFileChooser imageFileChooser;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel28;
    private javax.swing.JPanel jPanel29;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel30;
    private javax.swing.JPanel jPanel31;
    private javax.swing.JPanel jPanel32;
    private javax.swing.JPanel jPanel33;
    private javax.swing.JPanel jPanel34;
    private javax.swing.JPanel jPanel35;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JToolBar.Separator jSeparator8;
    private javax.swing.JSpinner jSpinner3;
    private javax.swing.JSpinner jSpinner4;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel labelImageColo;
    private javax.swing.JLabel labelParam1;
    private javax.swing.JLabel labelParam2;
    private javax.swing.JLabel labelType;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem menuCharger;
    private javax.swing.JMenuItem menuEnregistrerImage;
    private javax.swing.JMenuItem menuItemColler;
    private javax.swing.JMenuItem menuItemCopier;
    private javax.swing.JMenuItem menuItemCopier1;
    private javax.swing.JMenuItem menuItemCouper;
    private javax.swing.JMenuItem menuItemCouper1;
    private javax.swing.JMenuItem menuItemDefaire;
    private javax.swing.JMenuItem menuItemPrefs;
    private javax.swing.JMenuItem menuItemRefaire;
    private javax.swing.JMenuItem menuItemSupprimer;
    private javax.swing.JMenuItem menuNouveau;
    private javax.swing.JMenuItem menuSauver;
    private javax.swing.JMenuItem menuSauverSous;
    private javax.swing.JCheckBoxMenuItem menuItemImage;
    private javax.swing.JCheckBoxMenuItem menuItemCouleur;
    private javax.swing.JButton okBoutonPrefs;
    private javax.swing.JPanel panelAffine;
    private javax.swing.JPanel panelAffine1;
    private javax.swing.JPanel panelCoulFond;
    private javax.swing.JPanel panelCoulIFS;
    private javax.swing.JPanel panelCoulSimi;
    private javax.swing.JPanel panelParamImage;
    private javax.swing.JPanel panelSimi;
    private javax.swing.JPanel panelTransfo;
    private javax.swing.JPopupMenu popupMenuColler;
    private javax.swing.JPopupMenu popupMenuFonc4;
    private javax.swing.JPopupMenu popupMenuSimi;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JScrollPane scrollImage;
    private javax.swing.JSpinner spinAngle;
    private javax.swing.JSpinner spinRapport;
    private javax.swing.JSpinner spinX;
    private javax.swing.JSpinner spinXAngle;
    private javax.swing.JSpinner spinXRapport;
    private javax.swing.JSpinner spinY;
    private javax.swing.JSpinner spinYAngle;
    private javax.swing.JSpinner spinYRapport;
    private javax.swing.JSpinner spinnerHautImage;
    private javax.swing.JSpinner spinnerIterations;
    private javax.swing.JSpinner spinnerIterationsImage;
    private javax.swing.JSpinner spinnerLargImage;
    private javax.swing.JSpinner spinnerPosX;
    private javax.swing.JSpinner spinnerPosY;
    private javax.swing.JSpinner spinnerRayon;
    private javax.swing.JSpinner spinnerRayonSaisie;
    private javax.swing.JSpinner spinnerRayonSelect;
    private javax.swing.JLabel statusAnimationLabel;
    private javax.swing.JLabel statusMessageLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JToggleButton toggleAffine;
    private javax.swing.JToggleButton toggleCreer;
    private javax.swing.JToggleButton toggleDeplacer;
    private javax.swing.JToggleButton toggleGrille;
    private javax.swing.JToggleButton toggleHolo;
    private javax.swing.JToggleButton toggleRacine;
    private javax.swing.JToggleButton toggleIFS;
    private javax.swing.JToggleButton toggleImage;
    private javax.swing.JToggleButton toggleInverse;
    private javax.swing.JToggleButton toggleRegler;
    private javax.swing.JToggleButton toggleSimi;
    private javax.swing.JToolBar toolBarTransfo;
    private jalteren.ZoneGraphique zoneGraphique;
    private jalteren.ZoneImage zoneImage;
    private javax.swing.JButton stopBouton;
    // End of variables declaration//GEN-END:variables
    private final Timer busyIconTimer;
    /**
     * Icon shown in the status bar when no task is running.
     */
    private final Icon idleIcon;
    /**
     * Fifteen animation frames, filled from resources in the constructor and cycled by
     * busyIconTimer.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Index of the current frame, always in 0..14 because of the modulo in the timer.
     */
    private int busyIconIndex = 0;
    /**
     * Created on the first showAboutBox call and null until then.
     */
    private JDialog aboutBox;
    private final Icon windowIcon;
    /**
     * Tool codes stored in outils and compared with ==. Only their distinctness matters.
     */
    public final static int OUTILS_NUL = 0;
    public final static int OUTILS_CREER = 2;
    public final static int OUTILS_MODIFIER = 3;
    public final static int OUTILS_AGRANDIR = 4;
    public final static int OUTILS_IMAGE = 5;
    public final static int OUTILS_DEPLACER = 7;
    public final static int OUTILS_SUPPRIMER = 8;
    /**
     * The current tool. It starts at OUTILS_NUL and is set by setOutils, or reset to OUTILS_NUL
     * after a deletion.
     */
    private int outils = OUTILS_NUL;
	/**
	 * Handle grabbed by the current drag: RIEN none, POINT centre, higher values a handle passed
	 * to regleElement.
	 */
	private int saisie = Transformation.RIEN;
    /**
     * The transformation being dragged, set on press when a handle is hit and read by drag and
     * release.
     */
    private Transformation simCour;
    /**
     * Spinner listeners kept so regleSpinsTransfo can detach each one while it writes its model.
     */
    private ChangeListener rapportListener;
    private ChangeListener angleListener;
    private ChangeListener xRapportListener;
    private ChangeListener xAngleListener;
    private ChangeListener yRapportListener;
    private ChangeListener yAngleListener;
    private ChangeListener xListener;
    private ChangeListener yListener;
    private ItemListener comboListener;
    /**
     * Press point as a Centre, the fixed reference for every pan step of a drag.
     */
    private Centre courCentre;
    /**
     * Zoom factor per wheel step: 1.05 means a 5% change of the view's width and height.
     */
    private double vitesseSouris = 1.05;
    /**
     * The .ifs file being edited, or null when there is none, which makes Save fall back to Save
     * As.
     */
    private File fichierCourant;
    /**
     * Path of the preferences file, read in the constructor and written by the preferences OK
     * button.
     */
    private File fichierPrefs;
    /**
     * Pan or modify action opened on press and recorded on release after a drag. It is set back to
     * null once recorded.
     */
    private IFSAction actionCourante;
    private IFSAction actionCouleurCourante;
    /**
     * Watches the foreground task and feeds the status-bar listener set up in the constructor.
     */
    private TaskMonitor taskMonitor;
	/**
	 * True once a press has been followed by a release. zoneGraphiqueMouseMoved uses it to finish
	 * a drag whose release went missing.
	 */
	private boolean mouseReleased = true;
	/**
	 * Set by a drag and cleared on press, so release can tell a drag from a plain click.
	 */
	private boolean mouseDragged = false;
	private ImageIcon iconColo;
	/**
	 * The type button pressed last, or null. It lets a second press on the same type clear the
	 * group.
	 */
	private JToggleButton transSelect;
	private JButton transIcon;

    /**
     * Rebuilds the combo from the IFS list and keeps the prior selection. sel is captured first
     * because adding the first item to an empty combo selects it, and the reattached listener then
     * makes it the IFS selection.
     */
    public void aJourCombo() {
		Transformation sel = zoneGraphique.ifs.getSelected();
        if (!zoneGraphique.ifs.getTransformations().isEmpty()) {
            // The listener is off while the old items are removed, so emptying the list does not
            // change the IFS selection.
            comboSimi.removeItemListener(comboListener);
            comboSimi.removeAllItems();
            comboSimi.addItemListener(comboListener);
            Iterator<Transformation> i = zoneGraphique.ifs.getIterator();
            while (i.hasNext()) {
                Transformation s = i.next();
                comboSimi.addItem(s);
            }
			// After the rebuild, the spinners are filled from the combo's selection. The panel is
			// shown only with the modify tool, and the original selection is restored last.
			comboSimi.setSelectedItem(zoneGraphique.ifs.getSelected());
            regleSpinsTransfo((Transformation)(comboSimi.getSelectedItem()));
            if (outils == OUTILS_MODIFIER)
                panelTransfo.setVisible(true);
			comboSimi.setSelectedItem(sel);
        }
        else {
            // Removing all items with the listener attached triggers a change event.
            // comboSimiItemStateChanged sees an empty IFS and disables the panel.
            comboSimi.removeAllItems();
            panelTransfo.setVisible(false);
        }
    }

    /**
     * Copies a transformation's values into the spinners, with each listener detached during its
     * write so nothing is recorded in the history. It also shows the panel matching the
     * transformation's type.
     */
    private void regleSpinsTransfo(Transformation s) {
        // The instanceof test also rejects null, so an empty combo selection leaves the spinners
        // unchanged.
        if (s instanceof Transformation) {
            spinX.removeChangeListener(xListener);
            spinX.getModel().setValue((s.getCentre().getX()));
            spinX.addChangeListener(xListener);
            spinY.removeChangeListener(yListener);
            spinY.getModel().setValue((s.getCentre().getY()));
            spinY.addChangeListener(yListener);
            if (s instanceof Similitude) {
                spinRapport.removeChangeListener(rapportListener);
                spinRapport.getModel().setValue(((Similitude) s).getRapport());
                spinRapport.addChangeListener(rapportListener);
                spinAngle.removeChangeListener(angleListener);
                // Angles are stored in radians and shown in degrees, for example π/2 becomes 90.
                spinAngle.getModel().setValue(((Similitude) s).getAngle() * 180 / Math.PI);
                spinAngle.addChangeListener(angleListener);
                checkBoxSigne.setSelected(((Similitude) s).getSigne());
                panelSimi.setVisible(true);
                panelAffine.setVisible(false);
            } else if (s instanceof Fonction4Param) {
                // The two parameter labels come from the transformation itself, so each
                // Fonction4Param kind names its own parameters.
                labelParam1.setText(((Fonction4Param)s).getNParam1());
                labelParam2.setText(((Fonction4Param)s).getNParam2());
                spinXRapport.removeChangeListener(xRapportListener);
                spinXRapport.getModel().setValue(((Fonction4Param) s).getRapport());
                spinXRapport.addChangeListener(xRapportListener);
                spinXAngle.removeChangeListener(xAngleListener);
                spinXAngle.getModel().setValue(((Fonction4Param) s).getAngle() * 180 / Math.PI);
                spinXAngle.addChangeListener(xAngleListener);
                spinYRapport.removeChangeListener(yRapportListener);
                spinYRapport.getModel().setValue(((Fonction4Param) s).getRapport2());
                spinYRapport.addChangeListener(yRapportListener);
                spinYAngle.removeChangeListener(yAngleListener);
                spinYAngle.getModel().setValue(((Fonction4Param) s).getAngle2() * 180 / Math.PI);
                spinYAngle.addChangeListener(yAngleListener);
                panelAffine.setVisible(true);
                panelSimi.setVisible(false);
                // checkBoxDual is shown only for a RacineCarree and ticked when that
                // transformation's getNombre() is 2.
                checkBoxDual.setVisible(s instanceof RacineCarree);
                if (s instanceof RacineCarree)
                    checkBoxDual.setSelected(s.getNombre() == 2);
            }
        }
    }

    /**
     * Applies a tool change. Most of the display is read from the toggle states rather than from
     * o, so the matching button must already be selected when this runs.
     */
    private void setOutils(int o) {
        outils = o;
        panelParamImage.setVisible(toggleImage.isSelected());
        // Starts from panelTransfo and switches to the panel for the selected type. With no
        // selection, the visibility set on panelTransfoSpe is overwritten by the next line.
        JPanel panelTransfoSpe = panelTransfo;
        if (zoneGraphique.ifs.getSelected() instanceof Similitude) {
            panelTransfoSpe = panelSimi;
            panelAffine.setVisible(false);
        }
        if (zoneGraphique.ifs.getSelected() instanceof Fonction4Param) {
            panelTransfoSpe = panelAffine;
            panelSimi.setVisible(false);
        }
        panelTransfoSpe.setVisible(toggleRegler.isSelected());
        // The editor panel shows only with the modify tool and a non-empty IFS.
        panelTransfo.setVisible(toggleRegler.isSelected() && !zoneGraphique.ifs.getTransformations().isEmpty());
        toolBarTransfo.setVisible(!(toggleImage.isSelected()));
        Iterator<Transformation> i = zoneGraphique.ifs.getIterator();
        while (i.hasNext()) {
            Transformation s = i.next();
            // Every transformation's reglage flag follows the modify tool, which decides whether
            // zoneGraphiqueMousePressed can grab its handles.
            s.setReglage(toggleRegler.isSelected());
        }
        zoneGraphique.affCadre = toggleImage.isSelected();
        // Shows the frame in image mode and hides the grid there, then refreshes the delete button
        // for the new tool.
        zoneGraphique.affGrille = (!toggleImage.isSelected() && toggleGrille.isSelected());
        activeSuppr();
        zoneGraphique.repaint();
    }

    /**
     * Copies zoneImage's stored settings into the image panel, for example after a load or when
     * the image tool is chosen.
     */
    private void aJourImage() {
        spinnerLargImage.setValue(zoneImage.getLarg());
        spinnerHautImage.setValue(zoneImage.getHaut());
        checkBoxRatio.setSelected(zoneImage.getRatio());
        spinnerIterationsImage.setValue(zoneImage.getIterations());
    }

    /**
     * Enables the paste item of popupMenuColler.
     */
    private void activeColler(boolean b) {
        menuItemColler.setEnabled(b);
    }

    public void activeDefaire(boolean b) {
        menuItemDefaire.setEnabled(b);
    }

    public void activeRefaire(boolean b) {
        menuItemRefaire.setEnabled(b);
    }
    
    public void recolorer() {
    }

    /**
     * Writes the IFS, the image settings and the frame in that order to one file. An error
     * opening, writing or closing it shows a message and returns false.
     */
    private boolean sauver(File fic) {
        BufferedWriter writer;
        boolean ret = true;
        try {
            writer = new BufferedWriter(new FileWriter(fic));
            try {
                zoneGraphique.ifs.sauver(writer);
                zoneImage.sauver(writer);
                zoneGraphique.cadre.sauver(writer);
                // The history's change mark is updated only when all three sections were written
                // without an exception.
                zoneGraphique.historique.aJourChange();
            } catch (IOException e) {
                ret = false;
            } finally {
                // Closing in finally releases the file even after a write error. A failure while
                // closing is caught by the outer block.
                writer.close();
            }
        } catch (IOException e) {
            ret = false;
        }
        if (!ret)
            JOptionPane.showMessageDialog(fileChooser, "Erreur d'ecriture du fichier", "Problème", JOptionPane.ERROR_MESSAGE);
        return ret;
    }

    /**
     * Reads the file line by line. A line equal to "IFS", "Image" or "Cadre" hands the same reader
     * to that part's loader, which reads its block from there, and any other line is skipped.
     */
    private boolean charger(File fic) {
        boolean ret = true;
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(fic));
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    if (line.equals("IFS"))
                        zoneGraphique.ifs.charger(reader, toggleRegler.isSelected());
                    if (line.equals("Image"))
                        zoneImage.charger(reader);
                    if (line.equals("Cadre"))
                        zoneGraphique.cadre.charger(reader);
                }
            } catch (IOException e) {
                // A read error shows a message and ends loading. Parts already loaded stay loaded.
                ret = false;
                JOptionPane.showMessageDialog(fileChooser, "Erreur de lecture du fichier", "Problème", JOptionPane.ERROR_MESSAGE);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            ret = false;
            JOptionPane.showMessageDialog(fileChooser, "Erreur d'ouverture du fichier", "Problème", JOptionPane.ERROR_MESSAGE);
        }
        // The generate and delete buttons are refreshed whatever the result, since a failed load
        // can still have changed the IFS.
        activeGener();
        activeSuppr();
        return ret;
    }

    /**
     * Writes only the settings block to the preferences file. Errors are caught here and not
     * reported.
     */
    private void sauverPrefs(File fic) {
        BufferedWriter writer;
        try {
            writer = new BufferedWriter(new FileWriter(fic));
            try {
		System.out.println("sauvetage prefs !!");
                zoneGraphique.ifs.getReglages().sauver(writer);
            } catch (IOException e) {
            } finally {
                writer.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Does nothing when the file is absent. A "Reglages" line is followed by the settings block
     * and then by the image settings, read in that order from the same reader.
     */
    private void chargerPrefs(File fic) {
        if (fic.exists()) {
            BufferedReader reader;
            try {
                reader = new BufferedReader(new FileReader(fic));
                String line = null;
                try {
                    while ((line = reader.readLine()) != null) {
                        if (line.equals("Reglages")) {
                            zoneGraphique.ifs.getReglages().charger(reader);
                            zoneImage.charger(reader);
                        }
                    }
                } catch (IOException e) {
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports whether the history holds unsaved changes.
     */
    public boolean estChange() {
        return zoneGraphique.historique.estChange();
    }

    /**
     * Rendering needs at least one transformation.
     */
    public void activeGener() {
        boutonGenerImage.setEnabled((zoneGraphique.ifs.getNombreTransfos() >= 1));
    }

    /**
     * Deleting needs at least one transformation, a selection and the modify tool. setOutils and
     * charger refresh this.
     */
    public void activeSuppr() {
        boutonSupprimer.setEnabled((zoneGraphique.ifs.getNombreTransfos() >= 1)
                && (zoneGraphique.ifs.getSelected() != null) && (outils == OUTILS_MODIFIER));
    }

    /**
     * Starts a render only while the image frame is showing. total is passed to the task, and when
     * it is false the done event only repaints the image.
     */
    public void genererImage(boolean total) {
        if (frameImage.isVisible()) {
            GenerImage gi = new GenerImage(zoneImage, zoneGraphique, progressBar, stopBouton, (JalteRenApp) getApplication(), total);
            taskMonitor.setForegroundTask(gi);
            gi.execute();
        }
    }

	/**
	 * True whenever a transformation type is chosen, which is also the condition for a left click
	 * to create one.
	 */
	public void fixeAffAddTrans() {
		zoneGraphique.affTrans = (boutonsTransfo.getSelection() != null);
	}

	/**
	 * Clears the type buttons and forgets the last one pressed, so the next press on any type
	 * selects it.
	 */
	public void clearBoutonsTrans() {
		boutonsTransfo.clearSelection();
		transSelect = null;
	}
}

package jalteren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * 
 * Fenêtre pour choisir la coloration. Un historique des actions représente les
 * actions sur le choix des couleurs "majeures". Les valeurs sont "évaluées" de manière uniforme
 * ou selon une quelconque coloration (mixte en particulier). Ces valeurs sont
 * interpolées entre les couleurs définissant la coloration.
 */
public class DialogColoration extends JDialog {

    /**
     * Fenêtre propre aux colorations.
     * 
     * @see PanelColoration
     */
    private PanelColoration panelColoration;
    /**
     * Taille de la moitié de triangle sous la couleur.
     * 
     * @see #getProche
     */
    private int tailleTr = 12, tailleTr1 = 18;
    /**
     * position courante
     */
    int posCour = -1;
    /**
     * Couleur en saisie dans le panel de coloration. La couleur est majeure si
     * ce n'est pas le triangle des progressions.
     * 
     * @see PanelColoration#mouseClicked
     */
    private Couleur coulSaisie;
    /**
     * La couleur majeure qui est "précédée" par la progression saisie.
     * 
     * @see PanelColoration#mouseDragged
     */
    private Couleur coulProgSaisie;
    /**
     * écart min pour pointer une couleur entre deux "grandes" couleurs
     */
    private double ecartMin = 0.01;
    /**
     * écartement par rapport aux bords vertical
     * 
     * @see PanelColoration#paintComponent
     */
    private int margeX = 50;
    /**
     * hauteur de l'image dans le panel
     * 
     * @see PanelColoration#paintComponent
     */
    private int hauteurImage = 80;
    /**
     * taille de la partie fixe pour le fond
     * 
     * @see PanelColoration#paintComponent
     */
    private int tailleFond = 15;
    /**
     * type de génération des couleurs: entre les valeurs des couleurs
     * principales, directement (uniformément), de manière géométrique ou au
     * sens d'une quelconque moyenne
     */
    private int type = EFFECTIF;
    /**
     * type avant modification: sert pour remettre en place en cas d'annulation
     * de la boîte
     */
    private int typeAnc;
    /**
     * l'action de coloration courante
     */
    private ActionCouleur actionCouleurCourante, actCour;
    /**
     * historique des actions de coloration de manière à pouvoir défaire et
     * refaire les actions sur la coloration
     * 
     * @see #defaire
     * @see #refaire
     */
    private List<ActionCouleur> actions;
    /**
     * le rang de l'action courante
     * 
     * @see #actions
     */
    private int rangAct = 0;
    /**
     * le gestionnaire pour la coloration directe
     * 
     * @see #radioDirecte
     */
    private ActionListener directeListener;
    /**
     * le gestionnaire pour la coloration par effectif
     * 
     * @see #radioEffectif
     */
    private ActionListener effectifListener;
    /**
     * le gestionnaire pour la coloration mixte
     * 
     * @see #radioMixte
     */
    private ActionListener mixteListener;
    private JLabel labelImageColo;
    private JLabel labelTypeColo;
    private JalteRenView appli;
    /**
     * coloration directe, uniforme
     * 
     * @see #type
     */
    public static final int DIRECTE = 1;
    /**
     * coloration de l'ensemble selon la distribution des valeurs
     * 
     * @see #type
     */
    public static final int EFFECTIF = 2;
    /**
     * coloration entre les valeurs des couleurs selon le sens d'une quelconque
     * moyenne
     * 
     * @see #type
     */
    public static final int MIXTE = 3;
    /**
     * Couleurs de la coloration courante.
     */
    private List<Couleur> couleurs;
    /**
     * Couleurs antérieurs.
     */
    private List<Couleur> couleursAnc;
    /**
     * La liste des valeurs pour la coloration.
     * 
     * @see #genererValeurs
     */
    private List<Color> valeurs;

    /**
     * Fenêtre avec la coloration "par défaut".
     * 
     */
    public DialogColoration() {
        this(Color.BLACK, Color.BLUE, Color.YELLOW, 0.4);
    }

    /**
     * Fenêtre avec la coloration "par défaut".
     * 
     * @param fo couleur de fond
     * @param cd couleur de départ
     * @param cf couleur de fin
     * @param p progression de la couleur finale
     */
    public DialogColoration(Color fo, Color cd, Color cf, double p) {
        // initComponents must run first, because it creates the radio, undo and redo buttons that
        // initListeners and activeBoutons use.
        initComponents();
        panelColoration = new PanelColoration(this);
        // Index 0 puts the colour panel before the rows added by initComponents, at the top of the
        // vertical layout.
        this.add(panelColoration,0);
        pack();
        couleurs = new ArrayList<Couleur>();
        valeurs = new ArrayList<Color>();
        actions = new ArrayList<ActionCouleur>();
        couleurs.add(new Couleur(fo, 0, 1));
        couleurs.add(new Couleur(cd, 0, 1));
        couleurs.add(new Couleur(cf, 1, p));
        // actCour, actions and couleurs must exist before initListeners, since the radio handlers
        // finish actCour into actions.
        actCour = new ActionCouleur(this, couleurs, type,false);
        initListeners();
        activeBoutons();
        fixeAnc();
    }

    private void initListeners() {
        directeListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                radioDirecteActionPerformed(evt);
            }
        };
        radioDirecte.addActionListener(directeListener);
        effectifListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                radioEffectifActionPerformed(evt);
            }
        };
        radioEffectif.addActionListener(effectifListener);
        mixteListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                radioMixteActionPerformed(evt);
            }
        };
        radioMixte.addActionListener(mixteListener);
        setRadio();
    }

    /**
     * Retour de la taille de la partie fixe.
     * 
     * @return la taille de la partie fixe
     * @see #tailleFond
     */
    public int getTailleFond() {
        return tailleFond;
    }

    /**
     * Coloration dans l'image selon le type
     * 
     * @see #type
     */
    public void fixeType() {
        // The radios share one ButtonGroup, so at most one test succeeds. With none selected, the
        // type stays unchanged.
        if (radioDirecte.isSelected()) {
            setType(DIRECTE);
        }
        if (radioEffectif.isSelected()) {
            setType(EFFECTIF);
        }
        if (radioMixte.isSelected()) {
            setType(MIXTE);
        }
    }

    /**
     * Un historique des actions de coloration.
     * 
     * @param h l'historique des actions de coloration
     */
    public void setHistorique(Historique h) {
        historique = h;
    }
    /**
     * Historique des actions de coloration.
     * 
     */
    private Historique historique;

    /**
     * Labels de la vue pour le remplissage de coloration.
     * 
     * @param li libellé de l'image 
     * @param lt pour le texte
     */
    public void setLabelsView(JLabel li, JLabel lt, JalteRenView vue) {
        labelImageColo = li;
        labelTypeColo = lt;
        appli = vue;
        aJourLabels();
    }

    /**
     * Retour du type de coloration
     * 
     * @param anc vrai ou faux selon que l'on donne le type actuel ou le précédent
     * @return un entier avec la coloration: <BR>
     *         1 pour une coloration directe <BR>
     *         2 pour une coloration par effectifs <BR>
     *         3 pour une coloration géométrique
     */
    public int type(boolean anc) {
        return anc ? typeAnc : type;
    }

    /**
     * Rendre le type de coloration
     * 
     * @param t le type de coloration:<BR>
     *          1 pour une coloration directe <BR>
     *          2 pour une coloration par effectifs <BR>
     *          3 pour une coloration géométrique
     */
    public void setType(int t) {
        type = t;
        setRadio();
    }

    /**
     * Retour du type de coloration en chaine
     * 
     * @return un chaine avec la coloration
     */
    public String getTypeString() {
        switch (type) {
            case DIRECTE:
                return "directe";
            case EFFECTIF:
                return "par effectif";
            case MIXTE:
                return "mixte";
            default:
                // An unknown type gives an empty string.
                return "";
        }
    }

    /**
     * Retour de la position courante
     * 
     * @return la position courante
     */
    public int getPosCour() {
        return posCour;
    }

    /**
     * Fixer la position courante
     * 
     * @param p la position courante
     */
    public void setPosCour(int p) {
        posCour = p;
    }

    /**
     * Retour de la couleur de fond
     * 
     * @return la couleur de fond
     */
    public Color getFond() {
        // Entry 0 is always the background.
        return couleurs.get(0).getValeur();
    }

    /**
     * Retour de la couleur progressive qui est en cours de déplacement
     * 
     * @see #setCoulProgSaisie
     * @return la couleur en saisie
     */
    public Couleur getCoulProgSaisie() {
        return coulProgSaisie;
    }

    /**
     * couleur d'abord; saisie qui doit la suivre
     * 
     * @param c couleur en saisie (surlignée) pour le déplacement
     * @see #coulProgSaisie
     */
    public void setCoulProgSaisie(Couleur c) {
        coulProgSaisie = c;
    }

    /**
     * Retour de la couleur en saisie et actuellement déplacée
     * 
     * @return la couleur en saisie
     */
    public Couleur getCoulSaisie() {
        return coulSaisie;
    }

    /**
     * Rendre la couleur en saisie et actuellement déplacée
     * 
     * @param c la couleur en saisie en cours de déplacement
     * @see #coulSaisie
     */
    public void setCoulSaisie(Couleur c) {
        coulSaisie = c;
    }

    /**
     * écart minimal entre couleurs (de declage)
     * 
     * @return l'écart minimal entre deux couleurs
     */
    public double getEcartMin() {
        return ecartMin;
    }

    /**
     * Coloration par défaut.
     * 
     * @param fo la couleur de fond
     * @param cd la couleur de départ
     * @param cf la couleur de fin
     * @param p la progression de la couleur finale
     */
    public void fixeDefaut(Color fo, Color cd, Color cf, double p) {
        // Replaces the colours inside the same list object. While hidden, only the cancel state is
        // reset; when visible, a new action starts and the image is redrawn.
        couleurs.clear();
        couleurs.add(new Couleur(fo, 0, 1));
        couleurs.add(new Couleur(cd, 0, 1));
        couleurs.add(new Couleur(cf, 1, p));
        fixeAnc();
        if (isVisible()) {
            nouvelleAction(false);
            formerImage();
        }
    }

    /**
     * Liste des couleurs de la coloration courante
     * 
     * @return la liste des couleurs
     * @see #couleurs
     */
    public List<Couleur> getCouleurs() {
        return couleurs;
    }

    /**
     * Liste des valeurs de la coloration
     * 
     * @return la liste des valeurs de la coloration
     * @see #valeurs
     */
    public List<Color> getValeurs() {
        return valeurs;
    }

    /**
     * Couleurs pour la coloration ...
     * 
     * @param l la liste des couleurs pour la coloration
     */
    public void setCouleurs(List<Couleur> l) {
        // Each entry is copied into a new Couleur, so neither the caller's list nor its entries
        // are kept.
        couleurs.clear();
        Iterator<Couleur> it = l.iterator();
        while (it.hasNext()) {
            Couleur cc = it.next();
            couleurs.add(new Couleur(cc));
        }
        formerImage();
    }

    /**
     * Le gradient pour une valeur.
     * 
     * @param val la position de la couleur
     * @return la couleur dans le gradient courant
     */
    public Color gradientCouleur(int val) {
        // Valid from 0 up to the dialog width minus 2 * margeX minus tailleFond, as of the last
        // formerImage. valeurs is empty until formerImage has run with a wide enough dialog.
        return valeurs.get(val);
    }

    /**
     * Génération des valeurs de la coloration
     * 
     * @param couls liste des couleurs
     * @param max le nombre "maximum de couleurs
     * @param anc vrai ssi on prend les couleurs précédentes
     * @see #valeurs
     * @see #couleurs
     */
    public void genererValeurs(List<Color> couls, int max, boolean anc) {
        // Fills couls with max + 1 entries. Entry 0 is always the first Couleur (the background),
        // and entries 1..max are interpolated along the remaining colours. The list must be in
        // ascending position order, and its last position must bring suiv up to max (position 1).
        // Otherwise indc runs past the end and get throws IndexOutOfBoundsException. Example: max
        // = 100 with background, a start at 0 and an end at 1 with prog 0.4. The first pass stores
        // only the background, since suiv = 0. Entries 1..100 then go from start to end with coef
        // = (i/100)^0.4, so entry 50 uses coef ≈ 0.758.
        int i = 0, indc = 0;
        couls.clear();
        List<Couleur> cls = anc?couleursAnc:couleurs;
        Couleur cd = cls.get(indc++), cf = cls.get(indc);
        // The int cast truncates: position 0.5 with max = 135 gives suiv = 67.
        int suiv = (int) (cf.getPosition() * max);
        couls.add(i++, cd.getValeur());
        while (i <= max) {
            // A segment whose end position is not beyond the current index adds nothing, so two
            // colours at the same position never reach coefP here.
            while (i <= suiv) {
                double coef = coefP((double) i / max, cd, cf );
                couls.add(i++, gradient(cd, cf, coef));
            }
            if (suiv < max) {
                cd = cls.get(indc++);
                cf = cls.get(indc);
                suiv = (int) (cf.getPosition() * max);
            }
        }
    }

    /**
     * Génération de l'image de coloration selon une taille et dans une liste
     * prédéfinie
     * 
     * @param larg la largeur de l'image
     * @param haut la hauteur de l'image
     * @param vals liste vide à remplir avec les couleurs pour l'image en 
     *             retour
     * @return l'image de la coloration
     */
    public BufferedImage genererImage(int larg, int haut, List<Color> vals) {
        // Filling vals in place is what updates valeurs when formerImage passes it;
        // genererImage(int, int) passes a fresh list instead.
        genererValeurs(vals, larg - tailleFond,false);
        BufferedImage im = new BufferedImage(larg, haut, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(vals.get(0));
        // The first tailleFond columns show the background, entry 0.
        g.fillRect(0, 0, tailleFond, haut);
        for (int i = 0; i < larg - tailleFond; i++) {
            // vals holds larg - tailleFond + 1 entries, so i * size / width stays within 0..size -
            // 1. For larg 150, the width is 135 with 136 entries: column 0 reads entry 0 (the
            // background) and column 134 reads entry 134.
            g.setColor(vals.get(i * vals.size() / (larg - tailleFond)));
            g.drawLine(i + tailleFond, 0, i + tailleFond, haut);
        }
        return im;
    }

    /**
     * Génération de l'image de coloration selon une taille dans une nouvelle liste
     * 
     * @param larg la largeur de l'image
     * @param haut la hauteur de l'image
     * @return l'image de la coloration
     */
    public BufferedImage genererImage(int larg, int haut) {
        List<Color> vals = new ArrayList<Color>();
        return genererImage(larg, haut, vals);
    }

    /**
     * Remplissage de l'image
     */
    public void formerImage() {
        // Nothing is regenerated until the dialog is wider than 2 * margeX (100 px). Until then
        // valeurs keeps its previous content, which is empty after construction.
        if (getWidth() > 2 * margeX) {
            panelColoration.setImage(genererImage(getWidth() - 2 * margeX, hauteurImage, valeurs));
            panelColoration.repaint();
        }
    }

    /**
     * Gradient entre une couleur initiale et une finale pour une position (ou
     * valeur de progression)
     * 
     * @param co couleur initiale
     * @param cf couleur finale
     * @param coef position entre les deux couleurs à chercher
     * @return la couleur recherchée
     */
    private Color gradient(Couleur co, Couleur cf, double coef) {
        // Components are truncated toward zero, not rounded. With coef in [0, 1], each component
        // stays between the two end values and so within 0..255.
        double red = (int) (co.getValeur().getRed() + (cf.getValeur().getRed() - co.getValeur().getRed()) * coef);
        double green = (int) (co.getValeur().getGreen() + (cf.getValeur().getGreen() - co.getValeur().getGreen()) * coef);
        double blue = (int) (co.getValeur().getBlue() + (cf.getValeur().getBlue() - co.getValeur().getBlue()) * coef);
        int r = (int) red, g = (int) green, b = (int) blue;
        // Color throws IllegalArgumentException for a component outside 0..255, as a coef outside
        // [0, 1] would produce. Black is then returned and the values are printed.
        try {
            return new Color(r, g, b);
        } catch (Exception e) {
            // ne doit pas arriver
            System.out.println("ahh couleurs : " + red + ", " + green + ", " + blue);
            return Color.BLACK;
        }
    }

    /**
     * Ramener la couleur la plus proche des triangles des valeurs prédéfinies
     * 
     * @param x la position en largeur dans le panel
     * @param y la position en hauteur
     * @return la couleur la plus proche du point
     */
    public Couleur getProche(int x, int y) {
        Couleur coul = null;
        // The test is doubled to avoid halves. The image is centred vertically, so (H + h) / 2 is
        // its bottom edge, and a hit needs y within tailleTr1 (18 px) below it.
        boolean cd = 2 * y > panelColoration.getHeight() + panelColoration.getImage().getHeight();
        // atteint un triangle en bas
        cd = cd && 2 * y < panelColoration.getHeight() + panelColoration.getImage().getHeight() + 2 * tailleTr1;
        if (cd) {
            Iterator<Couleur> it = couleurs.iterator();
            while (it.hasNext()) {
                Couleur cl = it.next();
                // atteint le triangle de la bonne progression
                boolean cd2 = Math.abs(2 * x - (panelColoration.getWidth() + tailleFond + (panelColoration.getImage().getWidth() - tailleFond)
                        * (2 * cl.getPosition() - 1))) < tailleTr1;
                if (cd2) {
                    coul = cl;
                }
            }
            // Any x less than 9 px right of the image's left edge picks entry 0, the background,
            // overriding any match above.
            if (2 * x - panelColoration.getWidth() + panelColoration.getImage().getWidth() < tailleTr1) {
                coul = couleurs.get(0);
            }
        }
        return coul;
    }

    /**
     * Ramener un couleur dont le triangle des progressions est le plus "proche"
     * de la souris
     * 
     * @param x la position en largeur
     * @param y la position en hauteur
     * @return la couleur dont le triangle des progressions est le plus proche
     */
    public Couleur getProcheProg(int x, int y) {
        //il faudrait d'avantage calculer la puissance moyenne
        Couleur coul = null;
        // Same vertical band test as getProche, but only tailleTr (12 px) deep.
        boolean cd = 2 * y > panelColoration.getHeight() + panelColoration.getImage().getHeight();
        // atteint un triangle en bas
        cd = cd && 2 * y < panelColoration.getHeight() + panelColoration.getImage().getHeight() + 2 * tailleTr;
        if (cd) {
            Iterator<Couleur> it = couleurs.iterator();
            // Needs a non-empty list, since next() on an empty iterator throws
            // NoSuchElementException. The first colour only serves as the previous one and never
            // gets a progression triangle.
            Couleur cl, cla = it.next();
            while (it.hasNext()) {
                cl = it.next();
                // Doubled x of the progression triangle between cla and cl, which sits at their
                // power mean of order cl's prog and is placed on the gradient as in getProche.
                // Example: cla at 0, cl at 1, prog 0.4 gives mean 0.5^2.5 ≈ 0.177, about 18% along
                // the gradient. The tolerance |2x - pos| < 12 means 6 px.
                int pos = (int) ( 2.0 * Math.pow((Math.pow(cla.getPosition(), cl.getProg()) + Math.pow(cl.getPosition(), cl.getProg())) / 2.0, 1.0 / cl.getProg())
                        * (panelColoration.getImage().getWidth() - tailleFond) - panelColoration.getImage().getWidth()
                        + panelColoration.getWidth() + 2*tailleFond );
                // atteint le triangle de la bonne progression
                boolean cd2 = Math.abs(2 * x - pos ) < tailleTr;
                if (cd2) {
                    coul = cl;
                }
                cla = cl;
            }
        }
        return coul;
    }

    /**
     * Cherche la puissance de la moyenne de x0 et x1 à une certaine
     * précision prédéfinie près.
     * 
     * @param x0 la première valeur
     * @param x1 la seconde valeur
     * @param m la valeur de la moyenne
     * @param prec la précision
     * @return la puissance de la moyenne demandée ou -1 si la valeur n'est pas atteinte.
     */
    public static double invMoy(double x0, double x1, double m, double prec) {
        // Bisection for the order p such that moyenneP(x0, x1, p) = m. It relies on the power mean
        // growing with p and needs x0 < m < x1 strictly; anything else returns -1 without
        // searching. Values must be positive, since pow of a negative base to a non-integer order
        // gives NaN. Example: x0 = 0.5, x1 = 1, m = 0.75 is the arithmetic mean, so the result is
        // close to 1.
        if (m > x0 && m < x1) {
            // bornes inf. et sup. de p autour de la moyenne géométrique
            double bi = 0.9, bs = 1.1;
            // Widens upward in steps of 1 until the mean at bs reaches m. The closer m is to x1,
            // the more steps this takes, since the mean approaches x1 only as p grows without
            // bound.
            while (m > moyenneP(x0, x1, bs)) {
                bi = bs;
                bs++;
            }
            // Then widens downward in steps of 1 until the mean at bi no longer exceeds m, so m
            // lies between the means at bi and bs.
            while (m < moyenneP(x0, x1, bi)) {
                bs = bi;
                bi--;
            }
            // la puissance cherchée est entre bi et bs
            while (bs - bi > prec) {
                double nou = (bi + bs) / 2.0;
                if (m > moyenneP(x0, x1, nou)) {
                    bi = nou;
                } else {
                    bs = nou;
                }
            }
            return (bi + bs) / 2.0;
        } else {
            return -1;
        }
    }

    /**
     * Coefficient pour le gradient en puissance pour une position val entre deux couleurs
     * 
     * @param val la position de la couleur
     * @param cd la couleur initiale
     * @param cf la couleur finale
     * @return le coefficient pour le gradient
     */
    private static double coefP(double val, Couleur cd, Couleur cf) {
        // Maps val from [cd position, cf position] onto [0, 1] after raising everything to cf's
        // prog, which bends the gradient. With cd at 0, cf at 1 and prog 0.4, val 0.5 gives
        // 0.5^0.4 ≈ 0.758, so the end colour is approached faster. A prog of 0 or equal positions
        // makes n2 zero and the result NaN or infinite.
        double n1 = Math.pow(val, cf.getProg()) - Math.pow(cd.getPosition(),cf.getProg());
        double n2 = Math.pow(cf.getPosition(),cf.getProg()) - Math.pow(cd.getPosition(), cf.getProg());
        return n1/n2;
    }
    
    /**
     * Moyenne d'ordre p (géométrique si p est nul)
     * 
     * @param x0 position initiale
     * @param x1 position finale
     * @param p puissance de la moyenne
     * @return la moyenne d'ordre p
     */
    private static double moyenneP(double x0, double x1, double p) {
        // The geometric mean is the limit of the power mean as p goes to 0, where 1/p would divide
        // by zero. With x0 0.5 and x1 1, p = 1 gives 0.75 and p = 0 gives ≈ 0.707.
        if (p != 0.0) {
            return Math.pow((Math.pow(x0, p) + Math.pow(x1, p)) / 2.0, 1.0 / p);
        } else {
            return Math.sqrt(x0 * x1);
        }
    }

    /**
     * Test Moy
     */
    public static void testMoy() {
        double p, x1 = .5, x2 = 1, m;
        for (m = 0.501; m < 1; m += 0.02) {
            p = invMoy(x1, x2, m, 0.0000001);
            System.out.println("invMoy : " + m + ", : " + p);
        }
        for (p = -5; p < 5; p += 0.02) {
            m = moyenneP(x1, x2, p);
            System.out.println("moyenne : " + p + ", : " + m);
        }
    }

    /**
     * Enlever la couleur c de la coloration courante
     * 
     * @param c la couleur à enlever
     */
    public void enlever(Couleur c) {
        // indexOf gives -1 for an absent colour, so ind becomes 0 and nothing happens. After the
        // increment, ind is the successor's index. The background and the last colour are never
        // removed, and the successor takes the mixed progression before c goes.
        int ind = couleurs.indexOf(c);

        ind++;
        if (ind < couleurs.size() && ind > 1) {
            Couleur s = couleurs.get(ind);
            Couleur p = couleurs.get(ind - 2);
            s.setProg(mixProg(p, c, s));
            couleurs.remove(c);
        }
    }

    /**
     * moyenne pondérée par log de la couleur
     * 
     * @param cp la couleur précédente
     * @param cc la couleur courante
     * @param cs la couleur suivante
     * @return le coefficient de la couleur courante entre les couleurs précédentes et suivante.
     */
    public double mixProg(Couleur cp, Couleur cc, Couleur cs) {
        double val;
        // log(0) is minus infinity, so a previous colour at position 0 leaves cc's prog unchanged.
        // Otherwise positions must be positive, with cs beyond cp so the denominator is not zero.
        if (cp.getPosition() > 0) {
            val = (cc.getProg() * (Math.log(cc.getPosition()) - Math.log(cp.getPosition())) + cs.getProg()
                    * (Math.log(cs.getPosition()) - Math.log(cc.getPosition())))
                    / (Math.log(cs.getPosition()) - Math.log(cp.getPosition()));
        } else {
            val = cc.getProg();
        }
        return val;
    }

    /**
     * Rendre une couleur à la liste des couleurs
     * 
     * @param c la couleur à ajouter
     */
    public void mettre(Couleur c) {
        if (!couleurs.contains(c)) {
            couleurs.add(c);
        }
        // Sorted even when c was already present, so a colour whose position changed returns to
        // the natural order of Couleur. genererValeurs needs the entries in ascending position.
        Collections.sort(couleurs);
    }

    /**
     * Annuler l'action précédant la couleur courante
     * 
     * @see #boutonDefaireColor
     */
    public void defaire() {
        // rangAct counts the actions currently applied. Undo steps back and restores that action's
        // starting state, after which couleurs refers to the list held by the action. The next
        // change starts from this restored state.
        if (rangAct > 0) {
            ActionCouleur ac = actions.get(--rangAct);
            type = ac.getTypeOr();
            couleurs = ac.getCouleursOr();
            actCour = new ActionCouleur(this, couleurs, type,false);
        }
        // Redraw, button states and radios are refreshed even when there was nothing to undo.
        formerImage();
        activeBoutons();
        setRadio();
    }

    /**
     * Refaire l'action suivant la couleur courante
     * 
     * @see #boutonRefaireColor
     */
    public void refaire() {
        // Redo is possible only while actions remain past rangAct, that is, after an undo and
        // before a new change. The next change starts from the redone state.
        if (rangAct < actions.size()) {
            ActionCouleur ac = actions.get(rangAct++);
            type = ac.getTypeFin();
            couleurs = ac.getCouleursFin();
            actCour = new ActionCouleur(this, couleurs, type,false);
        }
        formerImage();
        activeBoutons();
        setRadio();
    }

    /**
     * Activer les boutons défaire et refaire en fonction du rang des actions
     * 
     * @see #rangAct
     * @see #actions
     */
    private void activeBoutons() {
        boutonDefaireColor.setEnabled(rangAct > 0);
        boutonRefaireColor.setEnabled(rangAct < actions.size());
    }

    /**
     * Mettre à jour les couleurs "antérieures", ce qui se passe quand on ouvre
     * la boîte ou que l'on applique les changements.
     */
    public void fixeAnc() {
        // Builds a new list of new Couleur objects, so later edits to couleurs do not alter the
        // state that restoreAnc returns to.
        couleursAnc = new ArrayList<Couleur>();
        Iterator<Couleur> it = couleurs.iterator();
        while (it.hasNext()) {
            Couleur cc = it.next();
            couleursAnc.add(new Couleur(cc));
        }
        typeAnc = type;
    }

    /**
     * Revenir à la coloration précédente: sert dans le cas d'annulation
     */
    public void restoreAnc() {
        // couleurs now refers to the same list object as couleursAnc, not a copy, so later edits
        // reach couleursAnc too until fixeAnc builds a new one. The radio buttons follow the
        // restored type.
        couleurs = couleursAnc;
        formerImage();
        type = typeAnc;
        setRadio();
    }

    /**
     * Créer une nouvelle action de coloration.
     * 
     * @param b transmis aux nouvelles actions de coloration
     */
    public void nouvelleAction(boolean b) {
        // Creates two separate actions from the same state. actionCouleurCourante goes to the
        // external historique on apply or OK, while actCour feeds this dialog's own undo list.
        // fixeAnc also makes cancel return to this state.
        actionCouleurCourante = new ActionCouleur(this, couleurs, type,b);
        actCour = new ActionCouleur(this, couleurs, type,b);
        fixeAnc();
    }

    /**
     * Terminer l'action en cours avec les couleurs et le type actuels
     */
    public void finirAction() {
        actionCouleurCourante.setCouleursFin(couleurs);
        actionCouleurCourante.setTypeFin(type);
    }

    /**
     * Terminer l'historique de l'action courante
     * 
     * @see #actions
     */
    public void finirActionCourante() {
        // Making a change after undoing drops the actions that could have been redone, before the
        // new one is appended.
        while (rangAct < actions.size()) {
            actions.remove(rangAct);
        }
        // actCour holds the state from before this change and now gets the current state as its
        // end. A new actCour then starts from the current state for the next change.
        actCour.setCouleursFin(couleurs);
        actCour.setTypeFin(type);
        actions.add(actCour);
        rangAct++;
        actCour = new ActionCouleur(this, couleurs, type,false);
        activeBoutons();
    }

    /**
     * Mettre à jour les radio-boutons selon le type de coloration.
     */
    private void setRadio() {
        // Each listener is detached while its button's state is set, so this update cannot run a
        // handler that records an action through finirActionCourante.
        radioDirecte.removeActionListener(directeListener);
        radioDirecte.setSelected(type == DIRECTE);
        radioDirecte.addActionListener(directeListener);
        radioEffectif.removeActionListener(effectifListener);
        radioEffectif.setSelected(type == EFFECTIF);
        radioEffectif.addActionListener(effectifListener);
        radioMixte.removeActionListener(mixteListener);
        radioMixte.setSelected(type == MIXTE);
        radioMixte.addActionListener(mixteListener);
    }

    /**
     * Mettre à jour les images des labels de la fenêtre principale.
     */
    public void aJourLabels() {
        // A fresh list, so this 150 x 40 preview leaves valeurs untouched. Needs setLabelsView
        // first.
        BufferedImage imCol = this.genererImage(150, 40);
        ImageIcon ico = new ImageIcon(imCol);
        labelImageColo.setIcon(ico);
        labelTypeColo.setText(this.getTypeString());
    }

    /**
     * Mettre à jour globalement la coloration.
     */
    public void aJour() {
        formerImage();
        this.repaint();
        aJourLabels();
        this.fixeAnc();
        appliquerImage(false);
    }

    /**
     * Appliquer les changements à la vue.
     */
    public void appliquerImage(boolean anc) {
        // appli is set by setLabelsView; before that, this throws NullPointerException.
        appli.genererImage(anc);
    }

    /**
     * 
     * Vider les actions d'avant et remettre le rang de l'action en cours à 0
     * 
     * @see #refaire
     * @see #defaire
     * @see #actions
     */
    private void videActions() {
        actions.clear();
        rangAct = 0;
        activeBoutons();
    }

    /**
     * 
     * Sauvegarde de la coloration: le type, les couleurs principales avec leurs progression;
     * les couleurs sont elles-mêmes décrites par leur couleur et le facteur de progression.
     * 
     * @param writer le flux de sauvegarde
     * @exception IOException en cas de problème
     * 
     * @see #charger
     */
    public void sauver(BufferedWriter writer) throws IOException {
        // Layout read back by charger: header, "type:N", each colour as written by Couleur.sauver,
        // then "fin".
        writer.write("Coloration");
        writer.newLine();
        writer.write("type:" + type);
        writer.newLine();
        Iterator<Couleur> i = couleurs.iterator();
        while (i.hasNext()) {
            Couleur c = i.next();
            c.sauver(writer);
        }
        writer.write("fin");
        writer.newLine();
    }

    /**
     * 
     * Chargement de la coloration: le type, les couleurs principales avec leurs progression;
     * les couleurs sont elles-mêmes décrites par leur couleur et le facteur de progression.
     * 
     * @param reader le flux de chargement
     * @exception IOException en cas de problème
     * 
     * @see #sauver
     */
    public void charger(BufferedReader reader) throws IOException {
        // Cleared before reading, so a failure partway leaves only the colours read so far.
        couleurs.clear();
        String line;
        // Reads up to a "fin" line or the end of the stream. A "Couleur" line hands the reader to
        // Couleur.charger for that colour's own lines. Colours are kept in file order, not sorted.
        while ((line = reader.readLine()) != null && !line.equals("fin")) {
            if (line.equals("Couleur")) {
                Couleur cl = new Couleur();
                cl.charger(reader);
                couleurs.add(cl);
            } else {
                // Other lines are split on tab, brackets, comma and colon, so "type:2" gives
                // "type" and "2", and the "Coloration" header is skipped. An empty line makes
                // nextToken throw NoSuchElementException, and a non-integer type throws
                // NumberFormatException.
                StringTokenizer st = new StringTokenizer(line, "\t(),:");
                String ncr = st.nextToken();
                if (ncr.equals("type")) {
                    type = Integer.parseInt(st.nextToken());
                }
            }
        }
        aJourCharge();
    }

    /**
     * 
     * A jour après un chargement.
     * 
     * @see #charger
     *
     */
    public void aJourCharge() {
        // Order matters: the saved state and the new action are based on the loaded colours before
        // the undo list is emptied. aJour then needs setLabelsView to have supplied the labels and
        // the view.
        fixeAnc();
        nouvelleAction(false);
        videActions();
        formerImage();
        setRadio();
        aJour();
    }

    /** Called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        boutonsColor = new javax.swing.ButtonGroup();
        jPanel36 = new javax.swing.JPanel();
        radioDirecte = new javax.swing.JRadioButton();
        radioEffectif = new javax.swing.JRadioButton();
        radioMixte = new javax.swing.JRadioButton();
        jPanel37 = new javax.swing.JPanel();
        jPanel39 = new javax.swing.JPanel();
        boutonDefaireColor = new javax.swing.JButton();
        boutonRefaireColor = new javax.swing.JButton();
        jPanel38 = new javax.swing.JPanel();
        annulerBoutonColor = new javax.swing.JButton();
        appliquerBoutonColor = new javax.swing.JButton();
        okBoutonColor = new javax.swing.JButton();

        setName("Form"); // NOI18N
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.PAGE_AXIS));

        jPanel36.setMaximumSize(new java.awt.Dimension(32767, 30));
        jPanel36.setName("jPanel36"); // NOI18N

        boutonsColor.add(radioDirecte);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(jalteren.JalteRenApp.class).getContext().getResourceMap(DialogColoration.class);
        radioDirecte.setText(resourceMap.getString("radioDirecte.text")); // NOI18N
        radioDirecte.setName("radioDirecte"); // NOI18N
        jPanel36.add(radioDirecte);

        boutonsColor.add(radioEffectif);
        radioEffectif.setText(resourceMap.getString("radioEffectif.text")); // NOI18N
        radioEffectif.setName("radioEffectif"); // NOI18N
        jPanel36.add(radioEffectif);

        boutonsColor.add(radioMixte);
        radioMixte.setText(resourceMap.getString("radioMixte.text")); // NOI18N
        radioMixte.setName("radioMixte"); // NOI18N
        jPanel36.add(radioMixte);

        getContentPane().add(jPanel36);

        jPanel37.setMinimumSize(new java.awt.Dimension(265, 30));
        jPanel37.setName("jPanel37"); // NOI18N
        jPanel37.setLayout(new javax.swing.BoxLayout(jPanel37, javax.swing.BoxLayout.LINE_AXIS));

        jPanel39.setName("jPanel39"); // NOI18N
        jPanel39.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        boutonDefaireColor.setIcon(resourceMap.getIcon("boutonDefaireColor.icon")); // NOI18N
        boutonDefaireColor.setMaximumSize(new java.awt.Dimension(30, 30));
        boutonDefaireColor.setMinimumSize(new java.awt.Dimension(30, 30));
        boutonDefaireColor.setName("boutonDefaireColor"); // NOI18N
        boutonDefaireColor.setPreferredSize(new java.awt.Dimension(30, 30));
        boutonDefaireColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boutonDefaireColorActionPerformed(evt);
            }
        });
        jPanel39.add(boutonDefaireColor);

        boutonRefaireColor.setIcon(resourceMap.getIcon("boutonRefaireColor.icon")); // NOI18N
        boutonRefaireColor.setMaximumSize(new java.awt.Dimension(30, 30));
        boutonRefaireColor.setMinimumSize(new java.awt.Dimension(30, 30));
        boutonRefaireColor.setName("boutonRefaireColor"); // NOI18N
        boutonRefaireColor.setPreferredSize(new java.awt.Dimension(30, 30));
        boutonRefaireColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boutonRefaireColorActionPerformed(evt);
            }
        });
        jPanel39.add(boutonRefaireColor);

        jPanel37.add(jPanel39);

        jPanel38.setName("jPanel38"); // NOI18N
        jPanel38.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        annulerBoutonColor.setText(resourceMap.getString("annulerBoutonColor.text")); // NOI18N
        annulerBoutonColor.setName("annulerBoutonColor"); // NOI18N
        annulerBoutonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                annulerBoutonColorActionPerformed(evt);
            }
        });
        jPanel38.add(annulerBoutonColor);

        appliquerBoutonColor.setText(resourceMap.getString("appliquerBoutonColor.text")); // NOI18N
        appliquerBoutonColor.setName("appliquerBoutonColor"); // NOI18N
        appliquerBoutonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appliquerBoutonColorActionPerformed(evt);
            }
        });
        jPanel38.add(appliquerBoutonColor);

        okBoutonColor.setText(resourceMap.getString("okBoutonColor.text")); // NOI18N
        okBoutonColor.setName("okBoutonColor"); // NOI18N
        okBoutonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBoutonColorActionPerformed(evt);
            }
        });
        jPanel38.add(okBoutonColor);

        jPanel37.add(jPanel38);

        getContentPane().add(jPanel37);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void boutonDefaireColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_boutonDefaireColorActionPerformed
        defaire();
    }//GEN-LAST:event_boutonDefaireColorActionPerformed

    private void boutonRefaireColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_boutonRefaireColorActionPerformed
        refaire();
    }//GEN-LAST:event_boutonRefaireColorActionPerformed

    /**
     * Cancel returns to the state saved by the last fixeAnc (opening, apply or load) and clears
     * the undo list.
     */
    private void annulerBoutonColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_annulerBoutonColorActionPerformed
        restoreAnc();
        setVisible(false);
        videActions();
        formerImage();
    }//GEN-LAST:event_annulerBoutonColorActionPerformed

    /**
     * Apply records the change in historique, which setHistorique must have set. It then starts a
     * new action from the applied state, so a later cancel returns there.
     */
    private void appliquerBoutonColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appliquerBoutonColorActionPerformed
        finirAction();
        historique.ajouter(actionCouleurCourante);
        nouvelleAction(false);
    }//GEN-LAST:event_appliquerBoutonColorActionPerformed

    /**
     * OK records the change and clears this dialog's undo list; the colours stay as edited.
     */
    private void okBoutonColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okBoutonColorActionPerformed
        finirAction();
        historique.ajouter(actionCouleurCourante);
        videActions();
        setVisible(false);
    }//GEN-LAST:event_okBoutonColorActionPerformed

    private void radioDirecteActionPerformed(java.awt.event.ActionEvent evt) {
        // type is set directly rather than through setType, since the user has already selected
        // this button. The change goes into the undo list.
        type = DIRECTE;
        finirActionCourante();
    }

    private void radioEffectifActionPerformed(java.awt.event.ActionEvent evt) {
        type = EFFECTIF;
        finirActionCourante();
    }

    private void radioMixteActionPerformed(java.awt.event.ActionEvent evt) {
        type = MIXTE;
        finirActionCourante();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton annulerBoutonColor;
    private javax.swing.JButton appliquerBoutonColor;
    private javax.swing.JButton boutonDefaireColor;
    private javax.swing.JButton boutonRefaireColor;
    private javax.swing.ButtonGroup boutonsColor;
    private javax.swing.JPanel jPanel36;
    private javax.swing.JPanel jPanel37;
    private javax.swing.JPanel jPanel38;
    private javax.swing.JPanel jPanel39;
    private javax.swing.JButton okBoutonColor;
    private javax.swing.JRadioButton radioDirecte;
    private javax.swing.JRadioButton radioEffectif;
    private javax.swing.JRadioButton radioMixte;
    private JButton poubelleb;
    // End of variables declaration//GEN-END:variables
}

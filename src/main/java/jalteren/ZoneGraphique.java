/*
 * Draws an IFS (iterated function system) and its editing aids on a Swing panel, in the
 * coordinates given by the IFS's Echelle. paintComponent paints in layers: first an optional point
 * cloud made by random iteration over the total transformation list, then each transformation's
 * outline with the selected one highlighted, then the grid on the selection, the frame, and the
 * transformation icon. getIntX and getIntY convert real coordinates to pixels. The getCadre
 * methods give the frame's pixel bounds, or the whole panel when the frame is full. Only the
 * JalteRenView constructor and init create historique, so it stays null after the no-arg
 * constructor until init is called.
 */
package jalteren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Panneau spécialisé dans l'affichage et l'édition IFS.
 *
 */
public class ZoneGraphique extends JPanel {
	/**
	 * Shared model: ZoneImage reads its transformations and scale from here to compute the large
	 * image.
	 */
	public IFS ifs;
	public Cadre cadre;
	public boolean affCadre, affGrille;
	public boolean affTrans=false;
	public Grille grille;
	public Historique historique=null;
	public Icon transIcon;
	/**
	 * Pixel point where transIcon is centred when affTrans is true.
	 */
	int xm, ym;
	
    public ZoneGraphique() {
        initComponents();
        ResourceMap resourceMap = Application.getInstance(JalteRenApp.class).getContext().getResourceMap(JalteRenView.class);
        transIcon = resourceMap.getIcon("transIcon.icon");
        ifs=new IFS();
        cadre=new Cadre(0,0,0,0);
        grille=new Grille(this);
    }
    
    /**
     * Same as the no-arg constructor followed by init(ap).
     */
    public ZoneGraphique(JalteRenView ap) {
        this();
        historique=new Historique(ap,this);
    }
    
    public void init(JalteRenView ap) {
        // Calling init again replaces any existing history object.
        historique=new Historique(ap,this);
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2=(Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // The point cloud iterates the total list, while the outlines below come from
        // getTransformations.
        List<Transformation> lt=ifs.getTransformationsTotal();
        if (ifs.getDessin())
            genereIFS(g,lt);
        lt=ifs.getTransformations();
        Iterator<Transformation> i=lt.iterator();
        while(i.hasNext()) {
            Transformation s=i.next();
            s.affichage(g,(s==ifs.getSelected()),ifs.getEchelle(),ifs.getReglages());
        }
        //Grille
        if ((affGrille) && (ifs.getSelected()!=null) && !lt.isEmpty()) {
            grille.dessine(g,ifs.getSelected(),ifs.getEchelle());
        }
        if (affCadre)
            cadre.dessine(g);
        if (affTrans)
            transIcon.paintIcon(this,g,xm-transIcon.getIconWidth()/2,ym-transIcon.getIconHeight()/2);
    }
    
    /**
     * Chaos game: starts at the centre of a random transformation, then at each step applies a
     * uniformly chosen transformation and plots the result. An empty list draws nothing, and the
     * caller's colour is restored at the end.
     */
    private void genereIFS(Graphics g,List<Transformation> lt) {
        Color courant=g.getColor();
        g.setColor(ifs.getReglages().couleurIFS);
        int nb=lt.size();
        if (nb>0) {
            int nCour=(int)Math.floor(Math.random()*nb);
            double xCour=lt.get(nCour).getCentre().getX();
            double yCour=lt.get(nCour).getCentre().getY();
            for(int i=0 ; i<ifs.getReglages().iterations ; i++) {
                nCour=(int)Math.floor(Math.random()*nb);
                double xNouv=lt.get(nCour).getImageX(xCour,yCour);
                double yNouv=lt.get(nCour).getImageY(xCour,yCour);
                int xic=getIntX(xNouv);
                int yic=getIntY(yNouv);
                // A line with equal endpoints plots a single pixel.
                g.drawLine(xic,yic,xic,yic);
                xCour=xNouv;
                yCour=yNouv;
            }
        }
        g.setColor(courant);
    }
    
    public int getIntX(double dx) {
        // Linear mapping from [xGauche, xDroite] to [0, larg]: with xGauche=-1, xDroite=1 and
        // larg=400, dx=0 gives 400*0.5=200.
        return (int)Math.round((ifs.getEchelle().larg*((dx-ifs.getEchelle().xGauche)/(ifs.getEchelle().xDroite-ifs.getEchelle().xGauche))));
    }
    
    public int getIntY(double dy) {
        // Y is flipped because screen rows grow downward: with yBas=0, yHaut=2 and haut=300,
        // dy=0.5 gives 300*(1-0.25)=225, and yHaut maps to row 0.
        return (int)Math.round((ifs.getEchelle().haut*(1-(dy-ifs.getEchelle().yBas)/(ifs.getEchelle().yHaut-ifs.getEchelle().yBas))));
    }
    
    public int getCadreHaut() {
        // A full frame stands for the whole panel, so top and left are 0 and bottom and right are
        // the panel's height and width.
        if (cadre.estPlein())
            return 0;
        else
            return cadre.getHaut();
    }
    
    public int getCadreBas() {
        if (cadre.estPlein())
            return this.getSize().height;
        else
            return cadre.getBas();
    }
    
    public int getCadreGauche() {
        if (cadre.estPlein())
            return 0;
        else
            return cadre.getGauche();
    }
    
    public int getCadreDroite() {
        if (cadre.estPlein())
            return this.getSize().width;
        else
            return cadre.getDroite();
    }
    	
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        setName("Form"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>


}

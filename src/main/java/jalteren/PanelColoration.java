/*
 * Draws and edits a colour gradient held by a DialogColoration: the dialog's image is centred in
 * the panel, with a triangle under it for each colour and for each colour's "prog" point, and a
 * cursor triangle above it. The colour list, the grabbed colour or prog point, the cursor offset
 * (getPosCour) and the sampled values all live in the dialog; this panel reads them when painting
 * and changes them from the mouse handlers. After a change it calls formerImage to rebuild the
 * image, and finirActionCourante to close the edit. An edit by mouse runs press (pick a target),
 * drag (move, remove or reshape), then release (commit and clear the target).
 */
package jalteren;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class PanelColoration extends JPanel {
    
    /**
     * Gradient image; its size sets the hit tests and marker positions in every handler, and
     * paintComponent asks dialCo.formerImage() when it is null.
     */
    private BufferedImage image;
	/** Taille (hauteur=largeur) des triangles */
	private int tailleTr=12,tailleTr1=18,margeX=50;
	
	/**
	 * Owning dialog; while it is null, paintComponent draws no gradient.
	 */
	DialogColoration dialCo=null;
	/**
	 * False between a press and its release, so formMouseMoved can run the release steps if a move
	 * arrives while still pressed.
	 */
	private boolean released=true;
    
	private int nCoulSaisie=-1;
	/** Icône de la poubelle */
	private Icon poubelle;
	/** position de la souris*/ int xm, ym;
	/**
	 * True while a dragged colour has been taken out above the image; the icon is then drawn at
	 * (xm, ym).
	 */
	private boolean affPoub=false;//pour l'affichage de la poubelle
	
    /** Creates new form */
    public PanelColoration() {
        initComponents();
	    ResourceMap resourceMap = Application.getInstance(JalteRenApp.class).getContext().getResourceMap(DialogColoration.class);
        poubelle = resourceMap.getIcon("poubelleb.icon");
	    // The top-level ancestor may still be null while the panel is being built;
	    // formHierarchyChanged sets it again once the panel is placed in a window.
	    dialCo=(DialogColoration)this.getTopLevelAncestor();
    }
    
    public PanelColoration(DialogColoration d) {
        initComponents();
	    ResourceMap resourceMap = Application.getInstance(JalteRenApp.class).getContext().getResourceMap(DialogColoration.class);
        poubelle = resourceMap.getIcon("poubelleb.icon");
        dialCo=d;
    }

    public void setDialco(DialogColoration d){dialCo=d;}
    public BufferedImage getImage(){return image;}
    public void setImage(BufferedImage i){image=i;}
    
    @Override
    protected void paintComponent(Graphics g){
    	super.paintComponent(g);
    	Graphics2D g2=(Graphics2D)g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);

    	// instanceof is false for null, so without a dialog only the trash icon can be drawn.
    	if (dialCo instanceof DialogColoration) {
    		if (image==null) dialCo.formerImage();
    		Color coulOr=g.getColor();
            // Centring: a 500-pixel-wide panel and a 400-pixel-wide image give x=50.
            int x=(getWidth()-image.getWidth())/2;
            int y=(getHeight()-image.getHeight())/2;
            g.drawImage(image,x, y, this);
            g.drawLine(x+dialCo.getTailleFond(),image.getHeight()+y+tailleTr,image.getWidth()+x,image.getHeight()+y+tailleTr);
            // Colour 0 sits at the image's left edge, not shifted by getTailleFond like the
            // others; it is filled with its own colour, then outlined in black.
            traceTriangle(g,x,image.getHeight()+y,tailleTr1,true,true,false,dialCo.getCouleurs().get(0).getValeur());
            traceTriangle(g,x,image.getHeight()+y,tailleTr1,true,false,false,Color.BLACK);
            for (int i=1;i<dialCo.getCouleurs().size();i++){
                if (i>1) {
                	g.setColor(Color.BLACK);
                	// The prog point between colours i-1 and i is the power mean of their
                	// positions with exponent prog of colour i; positions 0.2 and 0.6 with prog 1
                	// give 0.4, which is then scaled over the width after the left strip.
                	int pos=(int)(Math.pow((Math.pow(dialCo.getCouleurs().get(i-1).getPosition(),dialCo.getCouleurs().get(i).getProg())+
                                           Math.pow(dialCo.getCouleurs().get(i).getPosition(),dialCo.getCouleurs().get(i).getProg()))/2,1/dialCo.getCouleurs().get(i).getProg())*
                          (image.getWidth()-dialCo.getTailleFond())+x+dialCo.getTailleFond());
                    // The outline is bold when this prog point is the one being dragged.
                    traceTriangle(g,pos,image.getHeight()+y,tailleTr , true, false,(dialCo.getCouleurs().get(i)==dialCo.getCoulProgSaisie()),Color.BLACK);
                }
                traceTriangle(g,(int)(dialCo.getCouleurs().get(i).getPosition()*(image.getWidth()-dialCo.getTailleFond())+x+dialCo.getTailleFond()),
                        image.getHeight()+y,tailleTr1 , true, true,false,dialCo.getCouleurs().get(i).getValeur());
                traceTriangle(g,(int)(dialCo.getCouleurs().get(i).getPosition()*(image.getWidth()-dialCo.getTailleFond())+x+dialCo.getTailleFond()),
                        image.getHeight()+y,tailleTr1 , true, false,(dialCo.getCouleurs().get(i)==dialCo.getCoulSaisie()),Color.BLACK);
            }
            // The cursor triangle points down onto the top edge and takes the sampled value whose
            // index is the offset scaled to the list size: offset 190, 380 values, 380-pixel span
            // gives index 190.
            if (dialCo.getPosCour()>0) traceTriangle(g,dialCo.getPosCour()+x+dialCo.getTailleFond(),y,tailleTr , false, true,false, dialCo.getValeurs().get(dialCo.getPosCour()*dialCo.getValeurs().size()/(image.getWidth()-dialCo.getTailleFond())));
            g.setColor(coulOr);
    	}
        if (affPoub) poubelle.paintIcon(this, g, xm, ym);
    }

    /**
     * Trace un triangle (la pointe est en x,y)
     * @param g objet graphics
     * @param x, y position pour le tracé du triangle
     * @param taille taile du triangle
     * @param sens vers le haut ou le bas
     * @param plein triangle plein ou à bordure
     * @param gras bordure grasse
     * @param c couleur du tracé
     */
    private void traceTriangle(Graphics g, int x, int y, int taille, boolean sens, boolean plein,boolean gras, Color c){
        g.setColor(c);
        // The stroke is saved and restored at the end so callers keep their own line width.
        Stroke s=((Graphics2D)g).getStroke();
        if (gras) ((Graphics2D)g).setStroke(new BasicStroke(1.8f));
        else ((Graphics2D)g).setStroke(new BasicStroke(1.2f));
        int []ptx=new int[3];
        int []pty=new int[3];
        ptx[0]=x;
        ptx[1]=ptx[0]-taille/2;
        ptx[2]=ptx[0]+taille/2;
        pty[0]=y;
        // With sens true the tip is at (x,y) and the base lies taille pixels lower; with false it
        // lies higher.
        int co=sens?1:-1;
        pty[1]=pty[0]+co*taille;
        pty[2]=pty[0]+co*taille;
        // A filled triangle is also outlined in the same colour so its edges match the stroked
        // ones.
        if (plein) {
            g.fillPolygon(ptx,pty,3);
            g.drawPolygon(ptx,pty,3);
        }
        else g.drawPolygon(ptx,pty,3);
        ((Graphics2D)g).setStroke(s);
    }
    
    private void initComponents() {
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(500, 200));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                formMouseReleased(evt);
            }
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }            
            public void componentHidden(ComponentEvent evt) {
                formComponentHidden(evt);
            }            
        });        
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                formMouseMoved(evt);
            }
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    private void formMouseClicked(MouseEvent evt) {
        // A left click while the cursor is over the gradient inserts a new colour there.
        if ((dialCo.getPosCour()>0) && (evt.getButton()==MouseEvent.BUTTON1)) {
            // Fraction along the gradient, counted from the end of the left strip, as in
            // paintComponent.
            double pos=(double)(evt.getX()-(getWidth()-image.getWidth())/2-dialCo.getTailleFond())/
                    (image.getWidth()-dialCo.getTailleFond());
            // The new colour copies the sampled value under the mouse, so the gradient looks
            // unchanged until it is edited.
            Color c=dialCo.getValeurs().get((int)(pos*dialCo.getValeurs().size()));
            Couleur nou=new Couleur(c,pos,1.0);
            dialCo.mettre(nou);
            // Its prog is taken from the colour that follows it in the list once mettre has placed
            // it.
            nou.setProg(dialCo.getCouleurs().get(dialCo.getCouleurs().indexOf(nou)+1).getProg());
            dialCo.finirActionCourante();
            dialCo.formerImage();
        }
        else {
            // Otherwise the nearest marker opens a colour chooser; the chooser returns null on
            // cancel, which leaves the value and the action untouched.
            Couleur cl=dialCo.getProche(evt.getX(), evt.getY());
            if (cl!=null) {
                Color coul=JColorChooser.showDialog(this, null, cl.getValeur());
                if (coul!=null) {
                    cl.setValeur(coul);
                    dialCo.finirActionCourante();
                }
                dialCo.formerImage();
            }
        }
    }                                        

    private void formMouseMoved(MouseEvent evt) {                                        
        if (!released) formMouseReleased(evt);
        // Coordinates are doubled instead of halving sizes, so odd sizes need no integer division:
        // 2*y>H-h means y is below the image top.
        boolean cond=2*evt.getY()>getHeight()-image.getHeight();
        cond=cond && (2*evt.getY()<getHeight()+image.getHeight());
        cond=cond && (2*evt.getX()<getWidth()+image.getWidth());
        cond=cond && (2*evt.getX()>getWidth()-image.getWidth()+dialCo.getTailleFond());
        // Offset past the image's left edge and the strip; -1 marks "outside", which
        // paintComponent and formMouseClicked treat as no cursor.
        if (cond) dialCo.setPosCour(evt.getX()-(getWidth()-image.getWidth()+2*dialCo.getTailleFond())/2);
        else dialCo.setPosCour(-1);
        repaint();
    }                                       

    private void formMousePressed(MouseEvent evt) {                                  
        released=false;
        if(evt.getButton()==MouseEvent.BUTTON1){
            // Prog points are tried first, so a press near both kinds of marker grabs the prog
            // point.
            dialCo.setCoulProgSaisie(dialCo.getProcheProg(evt.getX(), evt.getY()));
            if (dialCo.getCoulProgSaisie()==null) {
                dialCo.setCoulSaisie(dialCo.getProche(evt.getX(), evt.getY()));
            }
            else {
                dialCo.setCoulSaisie(null);
            }
        }
        repaint();
    }                                 

    private void formMouseDragged(MouseEvent evt) {                                  
        // Kept for the trash icon drawn while a colour is held above the image.
        xm=evt.getX();ym=evt.getY();
    	if (dialCo.getCoulSaisie()!=null) {
            double pos=(double)(evt.getX()-(getWidth()-image.getWidth()+2*dialCo.getTailleFond())/2)/
                    (image.getWidth()-dialCo.getTailleFond());
            // Range allowed for the move: neighbours' positions narrowed by getEcartMin. The
            // defaults 1 (no usable left neighbour) and 0 (last colour) make the range empty, so
            // colours 0, 1 and the last cannot be moved.
            int ind=dialCo.getCouleurs().indexOf(dialCo.getCoulSaisie())>1?dialCo.getCouleurs().indexOf(dialCo.getCoulSaisie())-1:-1;
            double posInf=ind>=0?dialCo.getCouleurs().get(ind).getPosition()+dialCo.getEcartMin():1;
            ind=dialCo.getCouleurs().indexOf(dialCo.getCoulSaisie())<dialCo.getCouleurs().size()-1?dialCo.getCouleurs().indexOf(dialCo.getCoulSaisie())+1:-1;
            double posSup=ind>=0?dialCo.getCouleurs().get(ind).getPosition()-dialCo.getEcartMin():0;
            // Dragging up into the image takes the colour out, but only for indices 2 to size-2,
            // keeping the first two and the last colour.
            if (2*evt.getY()<getHeight()+image.getHeight()) {//on supprime
                if ((dialCo.getCouleurs().indexOf(dialCo.getCoulSaisie())>1) && (dialCo.getCouleurs().indexOf(dialCo.getCoulSaisie())<(dialCo.getCouleurs().size()-1))) {
                    dialCo.enlever(dialCo.getCoulSaisie());
                    dialCo.formerImage();
                    affPoub=true;
                }
            }
            else {
                // Below the image the colour is passed back to mettre, the call used on click to
                // insert a colour, before its new position is checked.
                dialCo.mettre(dialCo.getCoulSaisie());
                if ((pos>=posInf) && (pos<=posSup)){
                    dialCo.getCoulSaisie().setPosition(pos);
                    dialCo.formerImage();
                }
                affPoub=false;
            }
        }
        if (dialCo.getCoulProgSaisie()!=null) {
            double pos=(double)(evt.getX()-(getWidth()-image.getWidth()+2*dialCo.getTailleFond())/2)/
                    (image.getWidth()-dialCo.getTailleFond());
            // A prog point may move only between the previous colour's position and its own, kept
            // getEcartMin away from each; invMoy gets both bounds, the mouse fraction and a 1e-9
            // tolerance to derive the new prog.
            int ind=dialCo.getCouleurs().indexOf(dialCo.getCoulProgSaisie())>0?dialCo.getCouleurs().indexOf(dialCo.getCoulProgSaisie())-1:-1;
            double posInf=dialCo.getCouleurs().get(ind).getPosition();
            double posSup=(dialCo.getCoulProgSaisie()).getPosition();
            if ((pos>=(posInf+dialCo.getEcartMin())) && (pos<=(posSup-dialCo.getEcartMin()))){
                dialCo.getCoulProgSaisie().setProg(DialogColoration.invMoy(posInf, posSup, pos, 1e-9));
                dialCo.formerImage();
            }
        }
        repaint();
    }                                 

    private void formMouseReleased(MouseEvent evt) {                                   
        released=true;
        // Only a press that grabbed something ends an action here, so plain clicks add no extra
        // step.
        if ((dialCo.getCoulSaisie()!=null) || (dialCo.getCoulProgSaisie()!=null)) {
            dialCo.finirActionCourante();
            dialCo.setCoulSaisie(null);
            dialCo.setCoulProgSaisie(null);
            repaint();
        }
        affPoub=false;
    }                                  

    private void formComponentResized(ComponentEvent evt) {                                      
        // The image is rebuilt on every resize so it matches the new panel size.
        dialCo.formerImage();
    }                                     
    
    private void formComponentHidden(ComponentEvent evt) {                                      
        // Hiding the panel restores the earlier colours through restoreAnc and closes the dialog.
        dialCo.restoreAnc();
        dialCo.setVisible(false);
        dialCo.formerImage();
    }                                     

    private void formHierarchyChanged(HierarchyEvent evt) {                                      
        dialCo=(DialogColoration)this.getTopLevelAncestor();
    }                                     

}

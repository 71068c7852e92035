package jalteren;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Grille - Dessine une grille
 */
public class Grille{
    
    /** Panel de dessin de la grille */
    private JPanel panel;
    /** Couleur du trait */
    private Color cp=Color.DARK_GRAY;
    /** Couleur secondaire */
    private Color cs=Color.LIGHT_GRAY;
    /** Pas de la grille */
    private int pas;

    /**
     * Constructeur
     * @param p panel les contenant
     */
    public Grille(JPanel p){
        // The grid step is 50 pixels. Each grid line is drawn every pas pixels of the panel.
        panel=p;
        pas=50;
    }
    
    /**
     * Demande le dessin
     * @param g objet Graphics
     * @param t transformation
     * @param e échelle utilisée
     */
    public void dessine(Graphics g, Transformation t, Echelle e){
        int h=panel.getSize().height;
        int w=panel.getSize().width;
        
        // The caller's colour is saved here and given back at the end, so drawing the grid leaves
        // the Graphics colour unchanged.
        Color courant = g.getColor();
        g.setColor(cp);
        dessineb(g, t, e,h,w);
        // Any transformation that reports two copies is cast to RacineCarree here. The grid is
        // drawn for sens -1 as well as for sens 1, and sens is set back to 1 afterwards.
        if (t.getNombre()==2) {
            ((RacineCarree)t).setSens(-1);
            dessineb(g, t, e,h,w);
            ((RacineCarree)t).setSens(1);
        }
        g.setColor(courant);
    }
    
    /**
     * Dessine bloc par bloc par une fonction générique
     * @param g objet Graphics
     * @param t transformation
     * @param e échelle utilisée
     * @param h hauteur du panel de dessin
     * @param w largeur du panel de dessin
     */
    public void dessineb(Graphics g, Transformation t, Echelle e, int h, int w) {
          
        // Each grid pixel is mapped through the transformation and drawn as a one-pixel line, so
        // curved images show as dotted lines. With w=400 and pas=50, the columns are 1, 51, ...,
        // 351.
        for(int x=0;x*pas<w;x++)
        	for(int y=1;y<h;y++){
        		int xf=e.getXaff(t.getImageX(e.getXReel(pas*x+1), e.getYReel(y)));
        		int yf=e.getYaff(t.getImageY(e.getXReel(pas*x+1), e.getYReel(y)));
                g.drawLine(xf, yf, xf, yf);
        	}
        for(int y=0;y*pas<h;y++)
        	for(int x=1;x<w;x++){
        		int xf=e.getXaff(t.getImageX(e.getXReel(x), e.getYReel(pas*y+1)));
        		int yf=e.getYaff(t.getImageY(e.getXReel(x), e.getYReel(pas*y+1)));
        		g.drawLine(xf, yf, xf, yf);
        	}
    }
}

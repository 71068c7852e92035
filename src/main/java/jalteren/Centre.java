package jalteren;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Point d'application d'une transformation affine linéaire
 * 
 *
 */
public class Centre {
	// Axes de coordonnées
	static final int AXE_X=0;
	static final int AXE_Y=1;
	/**
	 * Abscisse du centre
	 */
	private double reelX;
	/**
	 * Ordonnée du centre
	 */
	private double reelY;
	/**
	 * Version complexe
	 */
	private Complexe affixe;
	
	private Reglages reglages;
	
	public Centre() {
		// Le centre est par défaut à l'origine
		reelX=0.0;reelY=0.0;
		affixe=new Complexe(reelX,reelY);
		reglages=null;
	}
	
	public Centre(Echelle e,Reglages r) {
		// Le centre est par défaut à l'origine
		reelX=0.0;reelY=0.0;
		affixe=new Complexe(reelX,reelY);
		reglages=r;
	}
	
	public Centre(double x,double y) {
		reelX=x;reelY=y;
		affixe=new Complexe(reelX,reelY);
		reglages=null;
	}

	public Centre(double x,double y,Echelle e,Reglages r) {
		reelX=x;reelY=y;
		affixe=new Complexe(reelX,reelY);
		reglages=r;
	}
	
	public Centre(int x,int y,Echelle e,Reglages r) {
		reelX=e.getXReel(x);reelY=e.getYReel(y);
		affixe=new Complexe(e.getXReel(x),e.getYReel(y));
		reglages=r;
	}
	
	public Centre(Centre c) {
		this.reelX=c.reelX;this.reelY=c.reelY;
		// The affixe is rebuilt rather than shared; reglages is shared with c.
		this.affixe=new Complexe(reelX,reelY);
		this.reglages=c.reglages;
	}
	
	public double getX() {
		return reelX;
	}
	
	public double getY() {
		return reelY;
	}
	
	public Complexe getAffixe() {
		return affixe;
	}
	
	/**
	 * setX and setY leave affixe unchanged; only the constructors and setPosition rebuild it.
	 */
	public void setX(double x) {
		reelX=x;
	}
	
	public void setY(double y) {
		reelY=y;
	}
	
	public void setAffixe(Complexe a) {
		affixe=a;
	}
	
	/**
	 * Place le centre au point cliqué, 
	 * et renvoie un ArrayList 
	 * comprenant ses nouvelles abscisse et ordonnée réelles
	 */
	public ArrayList setPosition(int x,int y,Echelle e) {
		// Converts pixel to real coordinates, with y flipped because pixel y grows downward.
		// Example: xGauche -2, xDroite 2, larg 400, x 100 gives -1; yBas -1, yHaut 1, haut 200, y
		// 50 gives 0.5.
		reelX=(e.xDroite-e.xGauche)*x/e.larg+e.xGauche;
		reelY=(e.yHaut-e.yBas)*(e.haut-y)/e.haut+e.yBas;
		affixe=new Complexe(reelX,reelY);
		ArrayList ret=new ArrayList();
		ret.add(Double.valueOf(reelX));ret.add(Double.valueOf(reelY));
		return ret;
	}
	
	public int getXaff(Echelle e) {
		return e.getXaff(reelX);
	}
	
	public int getYaff(Echelle e) {
		return e.getYaff(reelY);
	}
	
	/**
	 * Convertit des coordonnées du réel au pixel
	 */
	private int getAff(double val,int axe,Echelle e) {
		if (axe==AXE_X)
			return (int) Math.round(e.larg*((val-e.xGauche)/(e.xDroite-e.xGauche)));
		else
			return (int) Math.round(e.haut*(1.0-(val-e.yBas)/(e.yHaut-e.yBas)));
	}
	
	/**
	 * Distance en abscisse entre le pixel et le centre,
	 * rapportée au rayon de saisie
	 */
	public double getDistX(int x,Echelle e) {
		double rX=(e.xDroite-e.xGauche)*x/e.larg+e.xGauche;
		// Needs reglages, which the constructors without a Reglages leave null. A result of 1.0
		// means the pixel is raySaisie pixels to the right of the centre.
		return ((rX-reelX)*e.larg/(e.xDroite-e.xGauche))/reglages.raySaisie;
	}
	
	/**
	 * Distance en ordonnée entre le pixel et le centre,
	 * rapportée au rayon de saisie
	 */
	public double getDistY(int y,Echelle e) {
		double rY=(e.yHaut-e.yBas)*(e.haut-y)/e.haut+e.yBas;
		// Positive means above the centre, since pixel y was flipped. This also needs a non-null
		// reglages.
		return ((rY-reelY)*e.haut/(e.yHaut-e.yBas))/reglages.raySaisie;
	}

	public boolean estProchePoint(int x,int y,Echelle e) {
		// Compares squared distances to avoid a square root; a point exactly on the radius counts
		// as close.
		return (x-getXaff(e))*(x-getXaff(e))+(y-getYaff(e))*(y-getYaff(e))<=reglages.rayPoint*reglages.rayPoint;
	}
	
	/**
	 * Détermine s'il clique sur une régulation
	 */
	public boolean estProcheReg(int x,int y,double rapport,double angle,Echelle e) {
		int xRegAff=(int) Math.round(getXaff(e)+reglages.raySaisie*rapport*Math.cos(angle));
		// The minus sign is there because screen y grows downward. This handle position must match
		// the one drawn in affichage.
		int yRegAff=(int) Math.round(getYaff(e)-reglages.raySaisie*rapport*Math.sin(angle));
		return (x-xRegAff)*(x-xRegAff)+(y-yRegAff)*(y-yRegAff)<=reglages.rayPoint*reglages.rayPoint;
	}
	
	public void affichage(Graphics g,boolean affsais,double rapport,double angle,boolean b,Echelle e) {
		int rayon;
		// A selected centre is drawn with the rayPointSelected radius.
		if (b==true)
			rayon=reglages.rayPointSelected;
		else
			rayon=reglages.rayPoint;
		Color courant=g.getColor();
		// Point central
		g.setColor(reglages.couleurPoint);
		// A width of 2*rayon+1 centres the disc on the pixel, with rayon pixels on each side.
		g.fillOval(getXaff(e)-rayon,
				getYaff(e)-rayon,
				2*rayon+1,2*rayon+1);
		if (affsais) {
			g.drawOval(getXaff(e)-reglages.raySaisie,
					getYaff(e)-reglages.raySaisie,
					2*reglages.raySaisie+1,2*reglages.raySaisie+1);
			int xRegAff=(int) Math.round(getXaff(e)+reglages.raySaisie*rapport*Math.cos(angle));
			int yRegAff=(int) Math.round(getYaff(e)-reglages.raySaisie*rapport*Math.sin(angle));
			// Point de régulation
			g.drawOval(xRegAff-reglages.rayPoint,
					yRegAff-reglages.rayPoint,
					2*reglages.rayPoint+1,2*reglages.rayPoint+1);
			g.drawLine(xRegAff,yRegAff,getXaff(e),getYaff(e));
			// This horizontal segment of length raySaisie marks angle 0, against which the
			// handle's angle is shown.
			g.drawLine(getXaff(e),getYaff(e),getXaff(e)+reglages.raySaisie,getYaff(e));
		}
		// Restores the caller's color.
		g.setColor(courant);
	}
}

package jalteren;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/** Cette classe abstraite permet de definir des fonctions de transformation
 * a quatre parametres.
 */
public abstract class Fonction4Param extends Transformation {

	/**
	 * rapport and angle place the first handle in polar coordinates around the centre; rapport2
	 * and angle2 place the second one.
	 */
	protected double rapport; // correspond a angle
	protected double angle;
	protected double rapport2; // correspond a angle2
	protected double angle2;
	protected String nParam1; // nom du parametre 1
	protected String nParam2; // nom du parametre 2

	@Override
	public double getAngle() {
		return angle;
	}

	@Override
	public double getRapport() {
		return rapport;
	}

	@Override
	public abstract void setAngle(double a);

	@Override
	public abstract void setRapport(double r);

	public double getAngle2() {
		return angle2;
	}

	public double getRapport2() {
		return rapport2;
	}

	public String getNParam1() {
		return nParam1;
	}

	public String getNParam2() {
		return nParam2;
	}

	/** @param a l'angle de la transformation
	 */
	public abstract void setAngle2(double a);

	/** @param r le rapport
	 */
	public abstract void setRapport2(double r);

	/** Cette methode permet au centre et aux regions de la similitude
	 * de detecter les deplcaements de la souris pour leur affectation
	 * @param type : voir classe Saisie
	 * @param x la coordonnee horizontale du point
	 * @param y la coordonnee verticale du point
	 * @param e l'echelle de conversion
	 * @return ret : (pour la similitude) les parametres de la region
	 */
	@Override
	public ArrayList regleElement(int type,int x,int y,Echelle e) {
		ArrayList ret=null; // retour dans le cas de la similitude
		double rap; // rapport
		double ang = 0; // angle
		double dX; // distance horizontale au centre
		double dY; // distance verticale au centre

		dX=centre.getDistX(x,e); dY=centre.getDistY(y,e);
		rap=Math.sqrt(dX*dX+dY*dY);
		// The inner else binds to the inner if, so a zero distance gives angle 0. Otherwise acos,
		// signed by dY, yields an angle in [-pi, pi]; for example dX=0, dY=-1 gives -pi/2.
		if (rap!=0) if (dY>=0) ang=Math.acos(dX/rap);
		else ang=-Math.acos(dX/rap);
		else ang=0;
		// REGLAGE_A moves the first handle and REGLAGE_B the second. Any other type changes nothing
		// but still returns the values.
		switch (type) {
			case REGLAGE_A : { // premiere region
				setRapport(rap);
				setAngle(ang);
				break;
				}
			case REGLAGE_B : { // deuxieme region
				setRapport2(rap);
				setAngle2(ang);
				break;
				}
		}
		// The list always holds the distance, then the angle, as Doubles.
		ret=new ArrayList(2);
		ret.add(Double.valueOf(rap));
		ret.add(Double.valueOf(ang));
		return ret;
	}

	/** Cette methode affiche la fonction en cours de reglage
	 * @param g le contexte graphique de la zone graphique
	 * @param e l'echelle de conversion
	 * @param r les elements de reglage
	 * @param s la selection ou non du premier element
	 */
	@Override
	protected void affichageSaisie(Graphics g,Echelle e,Reglages r,boolean s) {
		int xRegAff; // coordonnees a l'affichage des region
		int yRegAff;

		// coordonnees d'une extremite du premier complexe
		xRegAff=(int)Math.round(centre.getXaff(e)+r.raySaisie*
			rapport*Math.cos(angle));
		// The handle sits raySaisie*rapport pixels from the centre. The sine is subtracted because
		// screen y grows downward.
		yRegAff=(int)Math.round(centre.getYaff(e)-
			r.raySaisie*rapport*Math.sin(angle));
		// This line and the first outline use the colour g had on entry, since couleurPoint is
		// only set afterwards.
		g.drawLine(xRegAff,yRegAff,
			centre.getXaff(e),
			centre.getYaff(e));
		/* segment vertical de reference */
		g.drawLine(centre.getXaff(e),centre.getYaff(e),
			centre.getXaff(e),centre.getYaff(e)-r.raySaisie+1);
		// point d'une extremite du premier complexe
		g.drawOval(xRegAff-r.rayPoint,yRegAff-r.rayPoint,
			r.rayPoint*2+1,r.rayPoint*2+1);
		// Fill first, then redraw the outline so it stays visible. The first handle is filled
		// black and the second white so they can be told apart, each highlighted in the opposite
		// colour.
		g.setColor(Color.BLACK);
		g.fillOval(xRegAff-r.rayPoint,yRegAff-r.rayPoint,
			r.rayPoint*2+1,r.rayPoint*2+1);
		g.setColor(r.couleurPoint);
		g.drawOval(xRegAff-r.rayPoint,yRegAff-r.rayPoint,
			r.rayPoint*2+1,r.rayPoint*2+1);
			// eclairage des extremites si selection
		if (s) {
			g.setColor(Color.WHITE);
			g.fillOval(xRegAff-r.rayPoint+2,yRegAff-r.rayPoint+2,
				r.rayPoint-1,r.rayPoint-1);
		}

		// coordonnees d'une extremite du deuxieme complexe
		xRegAff=(int)Math.round(centre.getXaff(e)+r.raySaisie*
			rapport2*Math.cos(angle2));
		yRegAff=(int)Math.round(centre.getYaff(e)-
			r.raySaisie*rapport2*Math.sin(angle2));
		g.setColor(r.couleurPoint);
		g.drawLine(xRegAff,yRegAff,
			centre.getXaff(e),
			centre.getYaff(e));
		// point d'une extremite du deuxieme complexe
		g.drawOval(xRegAff-r.rayPoint,yRegAff-r.rayPoint,
			r.rayPoint*2+1,r.rayPoint*2+1);
		g.setColor(Color.WHITE);
		g.fillOval(xRegAff-r.rayPoint,yRegAff-r.rayPoint,
			r.rayPoint*2+1,r.rayPoint*2+1);
		g.setColor(r.couleurPoint);
		g.drawOval(xRegAff-r.rayPoint,yRegAff-r.rayPoint,
			r.rayPoint*2+1,r.rayPoint*2+1);
			// eclairage des extremites si selection
		if (s) {
			g.setColor(Color.BLACK);
			g.fillOval(xRegAff-r.rayPoint+2,yRegAff-r.rayPoint+2,
				r.rayPoint-1,r.rayPoint-1);
		}
	}

	/** Cette methode verifie si un point est proches de la
	 * similitude
	 * @param x la coordonnee horizontale du point
	 * @param y la coordonnee verticale du point
	 * @param e l'echelle de conversion
	 * @return un entier correspondant au type d'elemement le plus proche
	 */
	@Override
	public int estProche(int x,int y,Echelle e) {
		// Handles are tested before the centre, so a handle lying on the centre (rapport 0) is
		// picked. REGLAGE_A and REGLAGE_B match the types used by regleElement.
		if (centre.estProcheReg(x,y,rapport,angle,e)) return REGLAGE_A;
		else if (centre.estProcheReg(x,y,rapport2,angle2,e)) return REGLAGE_B;
		else if (centre.estProchePoint(x,y,e)) return POINT;
		else return RIEN;
	}

}

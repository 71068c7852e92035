package jalteren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/** Cette classe permet de calculer les fonctions
 * de transformation entre les coordonnees affichees sur
 * l'ecran et les coordonnees reelles (dans la fenetre).
 */
public class Echelle {

	/**
	 * larg and haut are the drawing size in pixels, and the four bounds are the visible window.
	 * Both conversion directions use the same six values.
	 */
	public int larg; // la largeur (pixels)
	public int haut; // la hauteur (pixels)
	public double xGauche; // les coordonnees de la fenetre
	public double xDroite;
	public double yBas;
	public double yHaut;

	/** @param l la largeur (pixels)
	 * @param h la hauteur (pixels)
	 * @param xg l'abscisse de gauche
	 * @param xd l'abscisse de droite
	 * @param yb l'ordonnee du bas
	 * @param yh l'ordonnee du haut
	 */
	public Echelle(int l,int h,double xg,double xd,double yb,double yh) {
		larg=l; haut=h;
		xGauche=xg; xDroite=xd; yBas=yb; yHaut=yh;
	}

	public Echelle getCopie() {
		return new Echelle(larg,haut,xGauche,xDroite,yBas,yHaut);
	}

	/** Renvoye la coordonnee horizontale affichee
	 * correspondant a la coordonnee absolue x
	 * @param x la coordonnee absolue
	 */
	public int getXaff(double x) {
		// Maps xGauche to pixel 0 and xDroite to pixel larg. With larg 400 over [-2,2], x=0 lands
		// on pixel 200. Equal bounds divide by zero.
		return (int)Math.round(larg*((x-xGauche)/(xDroite-xGauche)));
	}

	/** Renvoye la coordonnee verticale affichee
	 * correspondant a la coordonnee absolue y
	 * @param y la coordonnee absolue
	 */
	public int getYaff(double y) {
		// Screen y grows downward, hence the 1 minus the fraction: yHaut maps to row 0 and yBas to
		// row haut.
		return (int)Math.round(haut*(1-(y-yBas)/(yHaut-yBas)));
	}

	/** Renvoye la coordonnee horizontale absolue
	 * correspondant a la coordonnee affichee x
	 * @param x la coordonnee affichee
	 */
	public double getXReel(int x) {
		// Inverse of getXaff up to rounding: with the same numbers, pixel 200 gives back 0.
		return (xDroite-xGauche)*x/larg+xGauche;
	}

	/** Renvoye la coordonnee verticale absolue
	 * correspondant a la coordonnee affichee y
	 * @param y la coordonnee affichee
	 */
	public double getYReel(int y) {
		return (yHaut-yBas)*(haut-y)/haut+yBas;
	}

	/** Sauver l'echelle dans un flux de sortie
	 * @param b le BufferedWriter du flux de sortie
	 * @throws java.io.IOException une exception IO
	 */
	public void sauver(BufferedWriter b) throws IOException {
		// The keys written here must stay the ones matched by charger.
		b.write("Echelle"); b.newLine();
		b.write("largeur:"+larg); b.newLine();
		b.write("hauteur:"+haut); b.newLine();
		b.write("xGauche:"+xGauche); b.newLine();
		b.write("xDroite:"+xDroite); b.newLine();
		b.write("yBas:"+yBas); b.newLine();
		b.write("yHaut:"+yHaut); b.newLine();
		b.write("fin"); b.newLine();
	}

	/** Charger une echelle depuis un flux d'entree
	 * @param b le BufferedReader du flux d'entree
	 * @throws java.io.IOException une exception IO
	 */
	public void charger(BufferedReader b) throws IOException {
		String s; // ligne courante
		String ncr; // nom du champ courant
		StringTokenizer st; // le tokeniser de la ligne

		while ((s=b.readLine())!=null) {
			// Reads up to a "fin" line or the end of the stream. Unknown keys are ignored, and
			// missing ones keep their current value. An empty line makes nextToken throw
			// NoSuchElementException.
			if (s.equals("fin")) break;
			st=new StringTokenizer(s,"\t(),:");
			ncr=st.nextToken();
			if (ncr.equals("largeur")) larg=Integer.parseInt(st.nextToken());
			else if (ncr.equals("hauteur")) haut=Integer.parseInt(st.nextToken());
			else if (ncr.equals("xGauche")) xGauche=Double.parseDouble(st.nextToken());
			else if (ncr.equals("xDroite")) xDroite=Double.parseDouble(st.nextToken());
			else if (ncr.equals("yBas")) yBas=Double.parseDouble(st.nextToken());
			else if (ncr.equals("yHaut")) yHaut=Double.parseDouble(st.nextToken());
		}
	}
}

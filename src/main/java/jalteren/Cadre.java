package jalteren;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Cadre définissant les limites actuelles
 * l'affichage des coordonnées
 * 
 *
 */
public class Cadre {
	private int gauche;
	private int droite;
	private int haut;
	private int bas;
	/**
	 * Affiche ou non un cadre
	 */
	private boolean plein=true;
	
	private Color couleur=Color.GRAY;
	
	public Cadre(int g,int d,int b,int h) {
		gauche=g;
		droite=d;
		bas=b;
		haut=h;
	}
	
	public Cadre(int g,int d,int b,int h,Color c) {
		gauche=g;
		droite=d;
		bas=b;
		haut=h;
		couleur=c;
	}
	
	public boolean estPlein() {
		return plein;
	}
	
	public void setPlein(boolean b) {
		plein=b;
	}
	
	public int getGauche() {
		return gauche;
	}
	
	public void setGauche(int g) {
		gauche=g;
	}
	
	public int getDroite() {
		return droite;
	}
	
	public void setDroite(int d) {
		droite=d;
	}
	
	public int getBas() {
		return bas;
	}
	
	public void setBas(int b) {
		bas=b;
	}
	
	public int getHaut() {
		return haut;
	}
	
	public void setHaut(int h) {
		haut=h;
	}
	
	/**
	 * L'appel de la méthode implique que l'axe des x est parcouru
	 * et que l'on conserve les proportions des axes
	 * 
	 * @param l largeur de la fenêtre
	 * @param h hauteur de la fenêtre
	 */
	public void setBasImage(int l,int h) {
		// Keeps the window's aspect ratio in integer math, multiplying before dividing. Example:
		// gauche 0, droite 400, haut 0, l 800, h 600 gives bas 300. l must not be 0.
		bas=haut+(droite-gauche)*h/l;
	}
	
	/**
	 * L'appel de la méthode indique que l'axe des y est parcouru
	 * et que l'on conserve les proportions des axes
	 * 
	 * @param l largeur de la fenêtre
	 * @param h hauteur de la fenêtre
	 */
	public void setDroiteImage(int l,int h) {
		// Same rule on the other axis: gauche 0, haut 0, bas 300, l 800, h 600 gives droite 400. h
		// must not be 0.
		droite=gauche+(bas-haut)*l/h;
	}
	
	public void dessine(Graphics g) {
		// The outline is drawn only when plein is false. Stroke and color are restored afterwards
		// so later drawing is unaffected.
		if (!plein) {
			Graphics2D g2=(Graphics2D) g;
			java.awt.Stroke stor=g2.getStroke();
			Stroke stroke = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
			g2.setStroke(stroke); 
			Color cour=g.getColor();
			g.setColor(couleur);
			g.drawLine(gauche,haut,gauche,bas);
			g.drawLine(droite,haut,droite,bas);
			g.drawLine(gauche,haut,droite,haut);
			g.drawLine(gauche,bas,droite,bas);
			g.setColor(cour);
			g2.setStroke(stor);
		}

	}
	
	public void sauver(BufferedWriter writer) throws IOException {
		// Keys must match those read in charger; "fin" closes the section.
		writer.write("Cadre");writer.newLine();
			writer.write("gauche:"+gauche);writer.newLine();
			writer.write("droite:"+droite);writer.newLine();
			writer.write("haut:"+haut);writer.newLine();
			writer.write("bas:"+bas);writer.newLine();
			writer.write("plein:"+plein);writer.newLine();
		// Fin de séquence :
		writer.write("fin");writer.newLine();	
	}
	
	public void charger(BufferedReader reader) throws IOException {
		String line;
		// Reads until "fin" or end of stream. Unknown keys, including a "Cadre" header, are
		// skipped, and missing keys keep their current values.
		while (((line=reader.readLine())!=null) && !line.equals("fin")) {
			// Splits on tab, parentheses, comma and colon: "gauche:12" gives "gauche" and "12". A
			// blank line makes nextToken throw NoSuchElementException.
			StringTokenizer st=new StringTokenizer(line,"\t"+"(),:");
			String ncr=st.nextToken();
			if (ncr.equals("gauche")) {
				gauche=Integer.parseInt(st.nextToken());
			} else if (ncr.equals("droite")) {
				droite=Integer.parseInt(st.nextToken());
			} else if (ncr.equals("haut")) {
				haut=Integer.parseInt(st.nextToken());
			} else if (ncr.equals("bas")) {
				bas=Integer.parseInt(st.nextToken());
			} else if (ncr.equals("plein")) {
				// Any value other than "false" reads as true.
				plein=!st.nextToken().equals("false");
			}
		}	

	}

}

package jalteren;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Couleur et position pour la coloration
 * 
 *
 */
public class Couleur implements Comparable<Couleur> {
	/**
	 * Valeur de la couleur
	 */
	private Color valeur;
	/**
	 * Position relative de la couleur sur le diapason
	 */
	private double position;
	/**
	 * Mode de progressivité
	 */
	private double prog;
	
	// Peut-être un de trop que ces deux là: pas opérables avec le Comparable
	/**
	 * Borne supérieure
	 */
	private double borneSup;
	/**
	 * Borne inférieure 
	 */
	private double borneInf;
	
	public Couleur() {
		valeur=Color.BLACK;
		position=0.5;
		prog=1.0;
	}
	
	public Couleur(Color v,double po,double pr) {
		valeur=v;
		position=po;
		prog=pr;
	}
	
	/**
	 * The Color object is shared, which is enough because java.awt.Color is immutable.
	 */
	public Couleur(Couleur c) {
		valeur=c.valeur;
		position=c.position;
		prog=c.prog;
		borneSup=c.borneSup;
		borneInf=c.borneInf;
	}
	
	public Color getValeur() {
		return valeur;
	}
	
	public double getPosition() {
		return position;
	}
	
	public double getProg() {
		return prog;
	}
	
	public void setValeur(Color v) {
		valeur=v;
	}
	
	public void setPosition(double p) {
		position=p;
	}
	
	public void setProg(double p) {
		prog=p;
	}
	
	/**
	 * Prévue pour fixer les bornes des positions de la couleur sur le diapason ;
	 * sans effet
	 * @param pi Limite inférieure
	 * @param ps Limite supérieure
	 */
	public void fixeBornes(double pi,double ps) {
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// Comparable
	
	public int compareTo(Couleur c) {
		// Ne teste que la position
		if (this.position<c.position) 
			return -1;
		else if (this.position==c.position)
			return 0;
		else
			return +1;
	}
	
	public void sauver(BufferedWriter writer) throws IOException {
		writer.write("Couleur");writer.newLine();
			// getRGB packs alpha with red, green and blue into one int, which can be negative.
			writer.write("valeur:"+valeur.getRGB());writer.newLine();
			writer.write("position:"+position);writer.newLine();
			// The key written is "progressivite", not the field name; charger reads the same key.
			writer.write("progressivite:"+prog);writer.newLine();
		// Fin de séquence :
		writer.write("fin");writer.newLine();	
	}
	
	public void charger(BufferedReader reader) throws IOException {
		String line;
		// Reads until "fin" or end of stream. Unknown keys are skipped, and missing keys keep
		// their current values.
		while (((line=reader.readLine())!=null) && !line.equals("fin")) {
			StringTokenizer st=new StringTokenizer(line,"\t"+"(),:");
			String ncr=st.nextToken();
			if (ncr.equals("valeur")) {
				// new Color(int) uses only the RGB bits, so the loaded color is opaque whatever
				// alpha was saved.
				valeur=new Color(Integer.parseInt(st.nextToken()));
			} else if (ncr.equals("position")) {
				position=Double.parseDouble(st.nextToken());
			} else if (ncr.equals("progressivite")) {
				prog=Double.parseDouble(st.nextToken());
			}
		}	

	}
}

package jalteren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/** Cette classe permet de modeliser une fonction de transformation
 * de « type » inverse.
 */
public class FonctionInverse extends Fonction4Param {

	/**
	 * These are derived by ajuste. They must be refreshed after any change to rapport, angle,
	 * rapport2 or angle2, or images use stale values.
	 */
	private double p1X; // coordonnee de p1
	private double p1Y;
	private double p2X; // coordonnee de p2
	private double p2Y;
	private double p1p2X; // coordonnee de p1*p2
	private double p1p2Y;

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * inverse de parametres par defaut.
	 */
	public FonctionInverse() {
		super();
		nParam1 = "pt de l'infini";
		nParam2 = "pt indéfini";
		centre= new Centre();
		rapport=0.5; angle=0;
		rapport2=.5; angle2=Math.PI;
		reglage=true;
		nom="Fonction inverse";
		// ajuste must run last, once all four parameters hold their values.
		ajuste();
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * inverse dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 */
	public FonctionInverse(Centre c,double r,double a,double r2,double a2) {
		super();
		nParam1 = "pt de l'infini";
		nParam2 = "pt indéfini";
		centre=c;
		rapport=r; angle=a; rapport2=r2; angle2=a2;
		reglage=true;
		nom="Fonction inverse";
		// ajuste must run after the four parameters are assigned.
		ajuste();
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * inverse dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 * @param i un numero
	 */
	public FonctionInverse(Centre c,double r,double a,double r2,double a2,int i) {
		this(c,r,a,r2,a2);
		nom="Fonction inverse "+i;
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * inverse dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 * @param n le nom
	 */
	public FonctionInverse(Centre c,double r,double a,double r2,double a2,String n) {
		this(c,r,a,r2,a2);
		nom=n;
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * inverse dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 * @param n le nom
	 * @param ir l'interface de la fonction est-elle affictee ?
	 */
	public FonctionInverse(Centre c,double r,double a,double r2,double a2,String n,boolean ir) {
		this(c,r,a,r2,a2,n);
		reglage=ir;
	}

	/** Cette methode permet de dupliquer une fonction inverse
	 * @param s le suffixe
	 */
	@Override
	public FonctionInverse getCopie (String s) {
		// Going through the constructor makes ajuste run for the copy. The centre is duplicated so
		// the copy moves on its own.
		FonctionInverse ret=new FonctionInverse(new Centre(centre),
			rapport,angle,rapport2,angle2);
		ret.setNom(nom+s);
		return ret;
	}
	/** Cette methode permet de dupliquer une fonction inverse
	 * @param i indice de la copie
	 */
	@Override
	public FonctionInverse getCopie(int i) {
		return getCopie("");
	}

	@Override
	public Similitude versSimilitude() {
		// This is the derivative of f at the centre, -p2/p1: ratio rapport/rapport2, angle
		// pi+angle-angle2. A rapport2 of 0 gives an infinite or NaN ratio.
		double re=rapport/rapport2; // rapport de la similitude
		double an=Math.PI+angle-angle2; // angle de la similitude

		return new Similitude(new Centre(centre),re,an,true);
	}

	@Override
	public void setAngle(double a) {
		angle=a;
		// Every setter recomputes the derived values.
		ajuste();
	}

	@Override
	public void setRapport(double r) {
		rapport=r;
		ajuste();
	}

	@Override
	public void setAngle2(double a) {
		angle2=a;
		ajuste();
	}

	@Override
	public void setRapport2(double r) {
		rapport2=r;
		ajuste();
	}

	/** Methode permettant de calculer l'abscisse x de l'image par la
	 * fonction d'un point d'abscisse x et d'ordonnee y
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	@Override
	public double getImageX(double x,double y) {
		// The map is f(z) = centre + p2 + p1*p2/(z - centre - p1). The quotient is computed as
		// p1p2 times the conjugate over the squared modulus. f(centre) = centre, and far points
		// tend to centre + p2. With defaults, (0.5,0) maps to 0.25. Only an exact hit on the pole
		// is sent to the centre; nearby points give very large values.
		if (x-centre.getX()-rapport2*Math.cos(angle2)==0
			&& y-centre.getY()-rapport2*Math.sin(angle2)==0) return centre.getX();
		else return ((p1p2X*(x-p1X-centre.getX())+p1p2Y*(y-p1Y-centre.getY()))/
			((x-p1X-centre.getX())*(x-p1X-centre.getX())+
			(y-p1Y-centre.getY())*(y-p1Y-centre.getY()))+p2X+
			centre.getX());
	}

	/** Methode permettant de calculer l'ordonnee y de l'image par la
	 * fonction d'un point d'abscisse x et d'ordonnee y
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	@Override
	public double getImageY(double x,double y) {
		// Same map and same pole test as getImageX, imaginary part.
		if (x-centre.getX()-rapport2*Math.cos(angle2)==0
			&& y-centre.getY()-rapport2*Math.sin(angle2)==0) return centre.getY();
		else return (-(p1p2X*(y-p1Y-centre.getY())-p1p2Y*(x-p1X-centre.getX()))/
			((x-p1X-centre.getX())*(x-p1X-centre.getX())+
			(y-p1Y-centre.getY())*(y-p1Y-centre.getY()))+p2Y+
			centre.getY());
	}

	/** Cette methode permet de mettre a jour les elements de calcul a partir
	 * des parametres de la fonction.
	 */
	private void ajuste() {
		// p1 = rapport2*e^(i*angle2) is the pole and p2 = rapport*e^(i*angle) the image of
		// infinity, both relative to the centre. With defaults, p2 = (0.5,0), p1 is about
		// (-0.5,0), and p1p2 is about (-0.25,0).
		p1X=rapport2*Math.cos(angle2);p1Y=rapport2*Math.sin(angle2);
		p2X=rapport*Math.cos(angle);p2Y=rapport*Math.sin(angle);
		p1p2X=p1X*p2X-p1Y*p2Y;p1p2Y=p1X*p2Y+p1Y*p2X;
	}

	/** Methode permettant de calculer la partie reelle de l'inverse du
	 * complexe (x,y)
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	private double inverseX(double x,double y) {
		return x/(x*x+y+y);
	}

	/** Methode permettant de calculer la partie imaginaire de l'inverse
	 * du complexe (x,y)
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	private double inverseY(double x,double y) {
		return -y/(x*x+y+y);
	}

	/** Methode permettant de calculer la partie reelle du produit des
	 * complexes (x1,y1) et (x2,y2)
	 * @param x1 l'abscisse du premier complexe
	 * @param y1 l'ordonnee du premier complexe
	 * @param x2 l'abscisse du deuxieme complexe
	 * @param y2 l'ordonnee du deuxieme complexe
	 */
	private double produitX(double x1,double y1,double x2,double y2) {
		// Real part of the product; (1,2)*(3,4) gives -5.
		return x1*x2-y1*y2;
	}

	/** Methode permettant de calculer la partie imaginaire du produit des
	 * complexes (x1,y1) et (x2,y2)
	 * @param x1 l'abscisse du premier complexe
	 * @param y1 l'ordonnee du premier complexe
	 * @param x2 l'abscisse du deuxieme complexe
	 * @param y2 l'ordonnee du deuxieme complexe
	 */
	private double produitY(double x1,double y1,double x2,double y2) {
		return x1*y2+y1*x2;
	}

	/** Methode permettant de calculer la partie reelle du quotient des
	 * complexes (x1,y1) et (x2,y2)
	 * @param x1 l'abscisse du premier complexe
	 * @param y1 l'ordonnee du premier complexe
	 * @param x2 l'abscisse du deuxieme complexe
	 * @param y2 l'ordonnee du deuxieme complexe
	 */
	private double quotientX(double x1,double y1,double x2,double y2) {
		return produitX(x1,y1,inverseX(x2,y2),inverseY(x2,y2));
	}

	/** Methode permettant de calculer la partie imaginaire du quotient des
	 * complexes (x1,y1) et (x2,y2)
	 * @param x1 l'abscisse du premier complexe
	 * @param y1 l'ordonnee du premier complexe
	 * @param x2 l'abscisse du deuxieme complexe
	 * @param y2 l'ordonnee du deuxieme complexe
	 */
	private double quotientY(double x1,double y1,double x2,double y2) {
		return produitY(x1,y1,inverseX(x2,y2),inverseY(x2,y2));
	}

	@Override
	public void sauver(BufferedWriter b) throws IOException {
		b.write("FonctionInverse");b.newLine();
		b.write("nom:"+this);b.newLine();
		b.write("x:"+getCentre().getX());b.newLine();
		b.write("y:"+getCentre().getY());b.newLine();
		// Keys must stay those matched by charger.
		b.write("rapporta:"+rapport);b.newLine();
		b.write("anglea:"+angle);b.newLine();
		b.write("rapportl:"+rapport2);b.newLine();
		b.write("anglel:"+angle2);b.newLine();
		b.write("fin");b.newLine();
	}

	/** Charger une fonction depuis un flux d'entree
	 * @param b le BufferedReader du flux d'entree
	 * @throws java.io.IOException une exception IO
	 */
	@Override
	public void charger(BufferedReader b) throws IOException {
		String s; // ligne courante
		String ncr; // nom du champ courant
		StringTokenizer st; // le tokeniser de la ligne

		while ((s=b.readLine())!=null) {
			if (s.equals("fin")) break;
			st=new StringTokenizer(s,"\t(),:");
			ncr=st.nextToken();
			// A name is cut at its first tab, colon, comma or parenthesis.
			if (ncr.equals("nom")) nom=st.nextToken();
			else if (ncr.equals("x")) setCentreX(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("y")) setCentreY(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("rapporta")) rapport=Double.parseDouble(st.nextToken());
			else if (ncr.equals("anglea")) angle=Double.parseDouble(st.nextToken());
			else if (ncr.equals("rapportl")) rapport2=Double.parseDouble(st.nextToken());
			else if (ncr.equals("anglel")) angle2=Double.parseDouble(st.nextToken());
		}
		// Fields are assigned directly in the loop, so ajuste must follow it for the derived
		// values to match.
		ajuste();
	}
}

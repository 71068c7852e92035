package jalteren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/** Cette classe permet de modeliser une fonction de transformation
 * de « type » affine.
 */
public class FonctionAffine extends Fonction4Param {

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * affine de parametres par defaut.
	 */
	public FonctionAffine() {
		super();
		nParam1 = "coef de x";
		nParam2 = "coef de y";
		centre= new Centre();
		// Defaults send the x axis to half its length along angle 0 and the y axis to half along
		// pi/2, i.e. a scaling by 0.5 about the centre.
		rapport=0.5; angle=0;
		rapport2=.5; angle2=Math.PI/2;
		reglage=true;
		nom="Fonction affine";
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * affine dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param xa l'angle de x
	 * @param xr le rapport selon x
	 * @param ya l'angle de y
	 * @param yr le rapport selon y
	 */
	public FonctionAffine(Centre c,double xr,double xa,double yr,double ya) {
		super();
		nParam1 = "coef de x";
		nParam2 = "coef de y";
		// The given Centre is kept, not copied: moving c moves this function.
		centre=c;
		rapport=xr; angle=xa; rapport2=yr; angle2=ya;
		reglage=true;
		nom="Fonction affine";
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * de type affine dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param xa l'angle de x
	 * @param xr le rapport selon x
	 * @param ya l'angle de y
	 * @param yr le rapport selon y
	 * @param i un numero
	 */
	public FonctionAffine(Centre c,double xr,double xa,double yr,double ya,int i) {
		this(c,xr,xa,yr,ya);
		// Overrides the default name set by the delegated constructor.
		nom="Fonction affine "+i;
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * de type affine dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param xa l'angle de x
	 * @param xr le rapport selon x
	 * @param ya l'angle de y
	 * @param yr le rapport selon y
	 * @param n le nom
	 */
	public FonctionAffine(Centre c,double xr,double xa,double yr,double ya,String n) {
		this(c,xr,xa,yr,ya);
		nom=n;
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction affine
	 * dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param xa l'angle de x
	 * @param xr le rapport selon x
	 * @param ya l'angle de y
	 * @param yr le rapport selon y
	 * @param n le nom
	 * @param ir l'interface de la fonction est-elle affictee ?
	 */
	public FonctionAffine(Centre c,double xr,double xa,double yr,double ya,String n,boolean ir) {
		this(c,xr,xa,yr,ya,n);
		reglage=ir;
	}

	/** Cette methode permet de dupliquer une fonction affine
	 * @param s le suffixe
	 */
	@Override
	public FonctionAffine getCopie (String s) {
		// The centre is duplicated so the copy moves on its own. reglage is true in the copy
		// whatever the original holds.
		FonctionAffine ret=new FonctionAffine(new Centre(centre),
			rapport,angle,rapport2,angle2);
		ret.setNom(nom+s);
		return ret;
	}
	/** Cette methode permet de dupliquer une fonction affine
	 * @param i indice de la copie
	 */
	@Override
	public FonctionAffine getCopie(int i) {
		return getCopie("");
	}

	@Override
	public Similitude versSimilitude() {
		// Only the first ratio and angle are kept; of angle2 only its sign survives.
		boolean signe=angle2>=0;

		return new Similitude(new Centre(centre),rapport,angle,signe);
	}

	/** @param a l'angle de la transformation
	 */
	@Override
	public void setAngle(double a) {
		angle=a;
	}

	/** @param r le rapport
	 */
	@Override
	public void setRapport(double r) {
		rapport=r;
	}

	/** @param a l'angle de la transformation
	 */
	@Override
	public void setAngle2(double a) {
		angle2=a;
	}

	/** @param r le rapport
	 */
	@Override
	public void setRapport2(double r) {
		rapport2=r;
	}

	/** Methode permettant de calculer l'abscisse x de l'image par la
	 * fonction d'un point d'abscisse x et d'ordonnee y
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	@Override
	public double getImageX(double x,double y) {
		// Since sin(angle2-pi/2) = -cos(angle2), this is centre + rapport*dx*(cos angle, sin
		// angle) + rapport2*dy*(cos angle2, sin angle2): the two pairs are the images of the unit
		// axes. With centre 0 and defaults, (1,1) goes to (0.5,0.5).
		return (centre.getX()+rapport*(x-centre.getX())*Math.cos(angle)-
			rapport2*(y-centre.getY())*Math.sin(angle2-Math.PI/2));
	}

	/** Methode permettant de calculer l'ordonnee y de l'image par la
	 * fonction d'un point d'abscisse x et d'ordonnee y
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	@Override
	public double getImageY(double x,double y) {
		return (centre.getY()+rapport*(x-centre.getX())*Math.sin(angle)+
			rapport2*(y-centre.getY())*Math.cos(angle2-Math.PI/2));
	}

	/** Sauver la fonction dans un flux de sortie
	 * @param b le BufferedWriter du flux de sortie
	 * @throws java.io.IOException une exception IO
	 */
	@Override
	public void sauver(BufferedWriter b) throws IOException {
		// Keys must stay those matched by charger.
		b.write("FonctionAffine");b.newLine();
		b.write("nom:"+this);b.newLine();
		b.write("x:"+getCentre().getX());b.newLine();
		b.write("y:"+getCentre().getY());b.newLine();
		b.write("xrapport:"+getRapport());b.newLine();
		b.write("xangle:"+getAngle());b.newLine();
		b.write("yrapport:"+getRapport2());b.newLine();
		b.write("yangle:"+getAngle2());b.newLine();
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
			// A name is cut at its first tab, colon, comma or parenthesis. Values go through the
			// setters.
			if (ncr.equals("nom")) setNom(st.nextToken());
			else if (ncr.equals("x")) setCentreX(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("y")) setCentreY(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("xrapport")) setRapport(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("xangle")) setAngle(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("yrapport")) setRapport2(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("yangle")) setAngle2(Double.parseDouble(st.nextToken()));
		}
	}
}

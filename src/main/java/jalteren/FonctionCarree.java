package jalteren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/** Cette classe permet de modeliser une fonction de transformation
 * de « type » carre.
 */
public class FonctionCarree extends Fonction4Param {

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * de « type » carree de parametres par defaut.
	 */
	public FonctionCarree() {
		super();
		nParam1 = "coef de z";
		nParam2 = "coef de z²";
		centre= new Centre();
		// Defaults give z -> 0.5z + 0.5z^2 around the centre.
		rapport=0.5; angle=0;
		rapport2=.5; angle2=0;
		reglage=true;
		nom="Fonction carrée";
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * de « type » carree dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 */
	public FonctionCarree(Centre c,double r,double a,double r2,double a2) {
		super();
		nParam1 = "coef de z";
		nParam2 = "coef de z²";
		// The given Centre is kept, not copied: moving c moves this function.
		centre=c;
		rapport=r; angle=a; rapport2=r2; angle2=a2;
		reglage=true;
		nom="Fonction carrée";
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * de « type » carree dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 * @param i un numero
	 */
	public FonctionCarree(Centre c,double r,double a,double r2,double a2,int i) {
		this(c,r,a,r2,a2);
		nom="Fonction carrée "+i;
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * de « type » carree dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 * @param n le nom
	 */
	public FonctionCarree(Centre c,double r,double a,double r2,double a2,String n) {
		this(c,r,a,r2,a2);
		nom=n;
	}

	/** Il s'agit du constructeur permettant d'instancier une fonction
	 * carree dont les parametres sont passes en parametre.
	 * @param c le centre du groupe
	 * @param r le rapport
	 * @param a l'angle
	 * @param r2 le rapport2
	 * @param a2 l'angle2
	 * @param n le nom
	 * @param ir l'interface de la fonction est-elle affictee ?
	 */
	public FonctionCarree(Centre c,double r,double a,double r2,double a2,
			String n,boolean ir) {
		this(c,r,a,r2,a2,n);
		reglage=ir;
	}

	/** Cette methode permet de dupliquer une fonction de « type » carree
	 * @param s le suffixe
	 */
	@Override
	public FonctionCarree getCopie (String s) {
		// The centre is duplicated so the copy moves on its own. reglage is true in the copy.
		FonctionCarree ret=new FonctionCarree(new Centre(centre),
			rapport,angle,rapport2,angle2);
		ret.setNom(nom+s);
		return ret;
	}
	/** Cette methode permet de dupliquer une fonction de « type » carree
	 * @param i indice de la copie
	 */
	@Override
	public FonctionCarree getCopie(int i) {
		return getCopie("");
	}

	@Override
	public Similitude versSimilitude() {
		// Keeps only the linear term, which is the derivative at the centre. rapport2 and angle2
		// are dropped, and the similitude is always direct.
		return new Similitude(new Centre(centre),rapport,angle,true);
	}

	@Override
	public void setAngle(double a) {
		angle=a;
	}

	@Override
	public void setRapport(double r) {
		rapport=r;
	}

	@Override
	public void setAngle2(double a) {
		angle2=a;
	}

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
		// With z the point minus the centre, the image is centre + rapport*e^(i*angle)*z +
		// rapport2*e^(i*angle2)*z^2. With centre 0 and defaults, (1,1) gives z^2 = (0,2) and the
		// image (0.5,1.5).
		return (centre.getX()+rapport*(
			(x-centre.getX())*Math.cos(angle)-
			(y-centre.getY())*Math.sin(angle))+
			rapport2*(carreX(x-centre.getX(),y-centre.getY())*Math.cos(angle2)-
			carreY(x-centre.getX(),y-centre.getY())*Math.sin(angle2)));
	}

	/** Methode permettant de calculer l'ordonnee y de l'image par la
	 * fonction d'un point d'abscisse x et d'ordonnee y
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	@Override
	public double getImageY(double x,double y) {
		return (centre.getY()+rapport*(
			(x-centre.getX())*Math.sin(angle)+
			(y-centre.getY())*Math.cos(angle))+
			rapport2*(carreX(x-centre.getX(),y-centre.getY())*Math.sin(angle2)+
			carreY(x-centre.getX(),y-centre.getY())*Math.cos(angle2)));
	}

	/** Methode permettant de calculer la partie reelle du carre du
	 * complexe (x,y)
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	private double carreX(double x,double y) {
		// Real part of (x+iy)^2; for (1,2) it is -3.
		return x*x-y*y;
	}

	/** Methode permettant de calculer la partie imaginaire du carre du
	 * complexe (x,y)
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	private double carreY(double x,double y) {
		// Imaginary part of (x+iy)^2; for (1,2) it is 4.
		return 2*x*y;
	}

	/** Methode permettant de calculer le module du complexe (x,y)
	 * @param x l'abscisse
	 * @param y l'ordonnee
	 */
	private double module(double x,double y) {
		return Math.sqrt(x*x+y*y);
	}

	@Override
	public void sauver(BufferedWriter b) throws IOException {
		// The header and keys must stay those matched when loading; the header is not the class
		// name.
		b.write("CarreHolomorphe");b.newLine();
		b.write("nom:"+this);b.newLine();
		b.write("x:"+getCentre().getX());b.newLine();
		b.write("y:"+getCentre().getY());b.newLine();
		b.write("rapport:"+rapport);b.newLine();
		b.write("angle:"+angle);b.newLine();
		b.write("rapport2:"+rapport2);b.newLine();
		b.write("angle2:"+angle2);b.newLine();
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
			// No state is derived from these fields, so direct assignment is enough. A name is cut
			// at its first tab, colon, comma or parenthesis.
			if (ncr.equals("nom")) setNom(st.nextToken());
			else if (ncr.equals("x")) setCentreX(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("y")) setCentreY(Double.parseDouble(st.nextToken()));
			else if (ncr.equals("rapport")) rapport=Double.parseDouble(st.nextToken());
			else if (ncr.equals("angle")) angle=Double.parseDouble(st.nextToken());
			else if (ncr.equals("rapport2")) rapport2=Double.parseDouble(st.nextToken());
			else if (ncr.equals("angle2")) angle2=Double.parseDouble(st.nextToken());
		}
	}
}

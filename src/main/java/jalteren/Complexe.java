/*
 * Cartesian complex number whose parts are fixed at construction; each operation returns a new
 * instance, and quotient is built as a product with the inverse.
 */
package jalteren;

/**
 * Complexe 
 * 
 *
 */

public class Complexe {
	/**
	 * Partie réelle
	 */
	private double reel;
	/**
	 * Partie imaginaire
	 */
	private double ima;
	
	Complexe(double r,double i) {
		this.reel=r;
		this.ima=i;
	}
	
	Complexe(ComplexeP c) {
		this.reel=c.getModule()*Math.cos(c.getArgument());
		this.ima=c.getModule()*Math.sin(c.getArgument());
	}
	
	public double getModule() {
		return Math.sqrt(reel*reel+ima*ima);
	}
	
	public double getArgument() {
		// The origin gets argument 0 instead of relying on atan2.
		return (reel==0.0 && ima==0.0 ? 0.0 : Math.atan2(ima,reel));
	}
	
	public double getReel() {
		return reel;
	}

	public double getIma() {
		return ima;
	}
	
	public Complexe inverse() {
		// Uses 1/z = conj(z)/|z|², e.g. 3+4i gives 0.12-0.16i; zero maps to zero, so quotient by
		// zero yields zero.
		if (reel!=0.0 || ima!=0.0) 
			return new Complexe(reel/(reel*reel+ima*ima),-ima/(reel*reel+ima*ima));
		else
			return new Complexe(0.0,0.0); 
	}
	
	public Complexe carre() {
		return new Complexe(reel*reel-ima*ima,2*reel*ima);
	}
	
	public Complexe produit(Complexe c) {
		return new Complexe(this.reel*c.reel-this.ima*c.ima,this.reel*c.ima+this.ima*c.reel);
	}
	
	public Complexe quotient(Complexe c) {
		return produit(c.inverse());
	}
	
	public Complexe somme(Complexe c) {	
		return new Complexe(this.reel+c.reel,this.ima+c.ima);
	}
	
	public Complexe difference(Complexe c) {	
		return new Complexe(this.reel-c.reel,this.ima-c.ima);
	}
	
	public Complexe oppose() {	
		return new Complexe(-this.reel,-this.ima);
	}
}

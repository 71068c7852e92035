/*
 * Polar complex number, angles in radians; products and squares work directly on module and
 * argument, and inversion negates the angle.
 */
package jalteren;

/**
 * Complexe sous forme polaire
 * Arguments en radians
 * 
 *
 */

public class ComplexeP {
	/**
	 * Module
	 */
	private double module;
	/**
	 * Angle en radians
	 */
	private double argument;
	
	ComplexeP(double m,double a) {
		this.module=m;
		this.argument=a;
	}

	ComplexeP(Complexe c) {
		this.module=Math.sqrt(c.getReel()*c.getReel()+c.getIma()*c.getIma());
		// The sign of the imaginary part picks the acos branch, so the argument lies in [-π, π);
		// -1+0i gives -π.
		if (this.module>0.0)
			this.argument=(c.getIma()>0 ? Math.acos(c.getReel()/this.module) : -Math.acos(c.getReel()/this.module));
		else
			this.argument=0.0;
	}
	
	public double getModule() {
		return module;
	}
	
	public double getArgument() {
		return argument;
	}
	
	public double getReel() {
		return module*Math.cos(argument);
	}
	
	public double getIma() {
		return module*Math.sin(argument);
	}
	
	public ComplexeP inverse() {
		if (this.module>0.0) 
			return new ComplexeP(1.0/this.module,-this.argument);
		else
			return new ComplexeP(0.0,0.0); 
	}
	
	public ComplexeP carre() {
		return new ComplexeP(module*module,2*argument);
	}
	
	/**
	 * Arguments are added without being brought back into range.
	 */
	public ComplexeP produit(ComplexeP c) {
		return new ComplexeP(this.module*c.module,this.argument+c.argument);
	}
	
	public ComplexeP quotient(ComplexeP c) {
		return produit(c.inverse());
	}
}

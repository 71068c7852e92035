/*
 * Runs image work in the background: when total is set, the image zone fully regenerates from the
 * graph zone, otherwise it only recolours from its existing calculation, passing this task so the
 * zone can report through progression and message.
 */
package jalteren;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * Tache de generation de l'image en arriere-plan.
 */
public class GenerImage extends Task<Void, Void> {

	ZoneImage zoneImage; // la zone d'image
	ZoneGraphique zoneGraphique; // la zone du groupe
	JProgressBar bar;
	JButton stop;
	/**
	 * True for full generation, false for recolouring only.
	 */
	boolean total;

	GenerImage(ZoneImage zi, ZoneGraphique zg, JProgressBar b, JButton s, Application app,boolean t) {
		super(app);
		zoneImage = zi;
		zoneGraphique = zg;
		bar = b;
		total = t;
		stop = s;
	}

	@Override
	public Void doInBackground() {
		if (total) {
			zoneImage.genererImage(zoneGraphique, this);
		} else {
			zoneImage.coloration(this, zoneImage.getCalcul());
		}
		return null;
	}

	public Void publish() {
		return null;
	}

	public Void process() {
		return null;
	}

	public void progression(int v) {
		setProgress(v);
	}

	public void message(String s) {
		setMessage(s);
	}

	@Override
	public void cancelled() {
		setMessage("stoppe");
	}
}

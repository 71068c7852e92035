package jalteren;

import java.awt.Window;
import java.util.EventObject;

import javax.swing.JOptionPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class JalteRenApp extends SingleFrameApplication
{
   /**
    * At startup create and show the main frame of the application.
    */
   @Override
   protected void startup()
   {
      show(new JalteRenView(this));
      // Closing is refused whenever verif returns false.
      addExitListener(
              new Application.ExitListener(){
         public boolean canExit(EventObject e)
         {
            return verif("Quitter");
         }
         public void willExit(EventObject e){    }
      });
   }

   /**
    * No additional configuration of the window is done.
    */
   @Override
   protected void configureWindow(Window root)
   {  }

   /**
    * A convenient static getter for the application instance.
    * @return the instance of JalteRenApp
    */
   public static JalteRenApp getApplication()
   {  return Application.getInstance(JalteRenApp.class); }

   /**
    * Main method launching the application.
    */
   public static void main(String[] args)
   {  launch(JalteRenApp.class, args); }

   /**
    * Returns true when nothing is unsaved or the user answers Yes; No or closing the dialog
    * returns false. s names the action in the question.
    */
   public boolean verif(String s)
   {
      boolean ok = true;

      if(((JalteRenView)getMainView()).estChange())
      {
         if(JOptionPane.showConfirmDialog(this.getMainView().getFrame(), "L'ifs courant n'a pas été sauvegardé.\n"+s+" quand-même ?", "Attention", JOptionPane.YES_NO_OPTION)
                != JOptionPane.YES_OPTION)
            ok = false;
      }

      return ok;
   }

   public void genererImage(boolean total)
   {
      ((JalteRenView)getMainView()).genererImage(total);
   }
   
   public boolean changement = true;
}

/*
 * Gates the game behind an unlock step kept in two record stores: one holds a state string
 * ("true", "Connect" or "NotConnect"), the other a generated numeric code. startApp runs
 * initialize, which resumes the game on "true", goes straight to code entry on "Connect" when a
 * code exists, and otherwise saves a fresh code and shows a welcome form. The continue command
 * sends the code through HttpFetcher, whose answer arrives in onConnectionResult, while a typed
 * code is checked by checkCode. Every screen reuses one Form whose items and commands are cleared
 * and rebuilt.
 */
package Dorterex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class lock_gprs extends MainMidlet implements CommandListener {
                
public static Display display;
private Form form;
private Command exitCommand;
private Command actionCommand;
private Command newCodeCommand;
private TextField codeField;
/**
 * Code made by generateCode and kept in the lock store; HttpFetcher sends it as the key and
 * checkCode derives the expected answer from it.
 */
private static String storedCode;
private static String enteredCode;
/**
 * States written here: "true" when unlocked, "Connect" after a "false" answer so the next start
 * asks for the code, "NotConnect" otherwise.
 */
private static String unlockStoreName = "rms_isUnlock";
private static String lockStoreName = "rms_lockCode";
/**
 * Shared handle: openStore sets it and saveData and loadData use whichever store was opened last,
 * so each of them must follow an openStore for the right name.
 */
private RecordStore store;
/**
 * Once true, commandAction ignores every command.
 */
private boolean unlocked = false;

/*initialization methods*/
private void showMainForm() {
                                // Making the form current hides the game canvas that the
                                // MainMidlet constructor had shown.
                                display = Display.getDisplay(this);
                                form = new Form(" LOREM GAMES ");
                                exitCommand = new Command("CIKIS", Command.EXIT, 0);
                                form.addCommand(exitCommand);
                                form.setCommandListener(this);
                                display.setCurrent(form);
                }

/**
 * Builds a digit string from name: its last three characters are read as digits r3, r2, r1 and the
 * one to three characters before them as f1 onward, each f added to its paired r modulo 10. A name
 * shorter than four characters, or with more than three leading characters, returns an empty
 * string, because the check-digit step then throws on the empty result.
 */
private String generateCode(String name) {
                String result = "";
                try{
                String r1,r2,r3;
                int r,r1i,r2i,r3i;
                int t;
                
                int location = name.length()-3;
                
                /*subdivide*/
                String first = name.substring(0,location);
                String last = name.substring(location);
                
                last = last.substring(last.length()-1);
                r1 = last;
                r1i = Integer.parseInt(r1);
                
                last = name.substring(location);
                last = last.substring(last.length()-2,last.length()-1);
                r2 = last ;
                r2i = Integer.parseInt(r2);
                
                last = name.substring(location);
                last = last.substring(last.length()-3,last.length()-2);
                r3 = last;
                r3i = Integer.parseInt(r3);
                
                last = name.substring(location);
                int f1,f2,f3;
                
                if (first.length()==1){
                  f1 = Integer.parseInt(first);
                  r = (f1+r1i)%10;
                  result = result + r1i + r + last;}
                
                else if(first.length()==2){
                  f1 = Integer.parseInt(first.substring(0,1));
                  f2 = Integer.parseInt(first.substring(1));
                  r = (f1+r2i)%10;
                  t = (f2+r1i)%10;
                  result = result +r1i+ r + t+last;}
                
                else
                if(first.length()==3){
                  // Example for "245123": f1, f2, f3 are 2, 4, 5 and r3, r2, r1 are 1, 2, 3, so
                  // the sums are 3, 6, 8 and result becomes "3" + "368" + "123" = "3368123".
                  f1 = Integer.parseInt(first.substring(0,1));
                  f2 = Integer.parseInt(first.substring(1,2));
                  f3 = Integer.parseInt(first.substring(2));
                  r = (f1+r3i)%10;
                  t = (f2+r2i)%10;
                  int t2 = (f3+r1i)%10;
                  result = result +r1i + r+t+t2+last;}
                
                
                /*Replace the last digit with the digit sum of the others modulo 10*/
                
                result = result.substring(0, result.length()-1);
                // For "3368123" the trimmed "336812" sums to 23, so 3 is appended and the result
                // stays "3368123".
                int control = 0;
                
                for(int i = 0; i<result.length();i++)
                  {
                                String cv = ""+result.charAt(i);
                    control = control + Integer.parseInt(cv);
                  }
                
                control = control%10;

                result = result+control;
                }
		catch(Exception e){}
                
                return result;
                }

/**
 * The expected answer is (10421 times the stored code plus 1) modulo 10 to the power of the stored
 * code's length, compared as a number with the typed digits. For stored "3368123": 35099209784
 * modulo 10000000 gives 9209784. Empty, non-numeric or beyond-int input returns false.
 */
private boolean checkCode(String version){
                
                try{
                        int code = Integer.parseInt(version);
                        String r = storedCode;
                        /*find 10^number*/
                        int a = r.length();
                        int b = 1;
                        for (int i= 0; i<a; i++) b=b*10;
                        long y = Long.parseLong(r);
                        long result = (10421*y+1) % b;
                        if(result == code) return true;
                        else return false;
                                  }
                catch(Exception e){ return false;}
                
                }

private void initialize() {
                try {
                                openStore(unlockStoreName);
                                String r=loadData();
                                // "true" skips every form and resumes the game through
                                // MainMidlet.startApp.
                                if (r.equals("true")) {
                                        unlocked=true;
                                        super.startApp();
                                }
                                else
                                {

			                                showMainForm();
			                                openStore(lockStoreName);
			                                storedCode=loadData();
			                                // "Connect" with a saved code goes straight to code
			                                // entry, so a code from an earlier run stays valid.
			                                if(r.equals("Connect") && (storedCode.length()>0))
			                                {
			                                      showCodeEntry(false);
			                                }
			                                else
			                                {
    			                                try
						                              {
			                                  					// Any other state, an empty store on first run
			                                  					// included, is reset to "NotConnect" and a new code
			                                  					// replaces the stored one.
			                                  					openStore(unlockStoreName);
	 						                              saveData("NotConnect");
						                              }
						                              catch (Exception e) {}
			                              // The seed is "245" plus the last three digits of the
			                              // current time, a six-character name that yields a
			                              // seven-digit code.
			                              storedCode=generateCode("245"+randomDigits(3));
						                              try
						                              {
						                                  openStore(lockStoreName);
						                                  saveData(storedCode);
						                              }
						                              catch (Exception e) {}

 	                              	while(form.size()>0) {
 	                              					form.delete(0);
	                              }
	                              /*put something to the form*/
	                              form.append("Tavla");
	                              // In commandAction this command starts the HttpFetcher request;
	                              // exitCommand was created by showMainForm.
	                              newCodeCommand = new Command("DEVAM", Command.SCREEN, 1);
	                              form.append("Hosgeldiniz.");
	                              form.append("\nOyununuz, Lorem Games Kilidi ile korunmaktadir. Satin almak icin lutfen DEVAM a tiklayin.");
	                              form.append("\nDetayli bilgi: www.loremgames.example");
	
	                              form.addCommand(exitCommand);
	                              form.addCommand(newCodeCommand);
		                                  }
	                        }
                }
                
                catch(Exception e)
                {
                                // A failure only prints its message; the form stays as far as it
                                // was built.
                                System.out.println(e.getMessage());
                }
}

/**
 * Returns the last a digits of the current time in milliseconds as text, so a time ending in 123
 * with a = 3 gives "123".
 */
private String randomDigits(int a){
                String result = "";
                String r = Long.toString((new java.util.Date()).getTime());
                result = r.substring(r.length()-a);
                return result;
                
                }

private void showInstallScreen() {
                        		    				while (form.size() > 0) {
			                        					form.delete(0);
			                        				}
			                        				form.append("Tavla");
                          			form.append("\nOyununuzun kurulum islemleri gerceklestiriliyor.\n");
                          			form.append("\nLutfen bekleyin...");
                                }

/**
 * Every command is removed and recreated so the fields always hold the Command objects on the
 * form, which commandAction compares by reference; errorOccured only changes the message and the
 * action label.
 */
private void showCodeEntry(boolean errorOccured) {
                                /*clean the form*/
                                while (form.size()> 0) form.delete(0);
                                /*remove command hopefully not exist*/
                                try {form.removeCommand(actionCommand);}
                                catch (Exception e){}
                                try {form.removeCommand(newCodeCommand);}
                                catch (Exception e){}
                                try {form.removeCommand(exitCommand);}
                                catch (Exception e){}
                                
                                if(errorOccured){
                                                form.append("Hatali Sifre!\nLutfen tekrar deneyin.\n");
                                                this.actionCommand = new Command("Tekrar dene",Command.SCREEN,0);
                                          }
                                else{
                                                form.append("Sifreniz, oyunun ucretlendirilecegi SMS ile size ulastirilacaktir. Lutfen sifrenizi girerek islemlerinizi tamamlayin.");
                                                this.actionCommand = new Command("Devam",Command.SCREEN,0);
                                          }
                                
                                // Numeric field of at most 10 characters whose text goes to
                                // checkCode.
                                codeField = new TextField("Sifre : ","",10,TextField.NUMERIC);
                                
                                form.append(codeField);
                                this.newCodeCommand = new Command("Yeni sifre al",Command.SCREEN,1);
                                this.exitCommand = new Command("CIKIS",Command.SCREEN,2);                                

                                form.addCommand(actionCommand);
                                form.addCommand(newCodeCommand);
                                form.addCommand(exitCommand);
                                
                }

/**
 * Shown after a "true" answer, once the unlock state is already saved, so the next start resumes
 * the game directly.
 */
private void showInstallDone(){
                            while (form.size() > 0) form.delete(0);
               					/*remove command hopefully not exist*/
                            try {form.removeCommand(actionCommand);}
                            catch (Exception e){}
                            try {form.removeCommand(newCodeCommand);}
                            catch (Exception e){}
                            try {form.removeCommand(exitCommand);}
                            catch (Exception e){}
                						form.append("Oyununuzun kurulum islemi basariyla tamamlandi. Baslamak icin lutfen bu sayfadan cikip uygulamayi tekrar baslatin.");
                						exitCommand = new Command("CIKIS", Command.SCREEN, 2);
                            form.addCommand(exitCommand);
                }

/**
 * Called on the HttpFetcher thread with the response body. equals is exact, so a body with extra
 * whitespace, or an empty one, falls into the last branch and saves "NotConnect".
 */
public void onConnectionResult(String msg){
                                
                if(msg.equals("true")) {
			                                                 try
			                                                    {
			                                                  openStore(unlockStoreName);
			                                                  saveData("true");
			                                                    }
			                                                   catch (Exception e) {}
                                           unlocked=true;
                                        try{showInstallDone();}
                                        catch (Exception e){
                                    }
                                }
                else if(msg.equals("false"))
                    {
        		              try
        		                         {
                                  		openStore(unlockStoreName);
                                  		saveData("Connect");
                                         }
        		                     catch (Exception e) {}
        		                    // The unlock state now reads "Connect", so a restart also
        		                    // returns to this code entry.
        		                    showCodeEntry(false);
                    }
                else {   try
                             {
                        openStore(unlockStoreName);
                        saveData("NotConnect");
                             }
                         catch (Exception e) {}
                         showConnectionError();
                     }
}

/**
 * Runs on first start and on every resume, so initialize rebuilds the lock screen each time unless
 * the state is "true".
 */
public void startApp() {
                                initialize();
    }

public void pauseApp() {
        try{  super.pauseApp();
        }
		catch (Exception e){}
    }

public void destroyApp(boolean unconditional) {
                try{super.destroyApp(unconditional);
                }
                catch (Exception e){}
        }

public void exitApp(){
                destroyApp(true);
                notifyDestroyed();
                }


/**
 * Dispatches by comparing c with the current command fields.
 */
public void commandAction(Command c, Displayable d) {
                if(unlocked==true) return;
            if (c == exitCommand) {
                        exitApp();
                }
                else if (c == actionCommand) {
                        enteredCode = codeField.getString();
                        // A match saves "true" and resumes the game; a mismatch rebuilds the entry
                        // screen with the error message.
                        if(checkCode(enteredCode)){
                          try
                          {
                            openStore(unlockStoreName);
                            saveData("true");
                          }
                          catch (Exception e) {}
                          unlocked=true;
                          try
                          {
                          super.startApp();
                          }
                          catch(Exception e){}
                        }
                        else  {showCodeEntry(true);}

                }
                else if (c == newCodeCommand) {
                                // The waiting screen stays until HttpFetcher calls back; the
                                // stored code is sent as the key.
                                showInstallScreen();
                                new HttpFetcher(this, storedCode);
                                     
                        }
}

/**
 * Replaces newCodeCommand with a retry-labelled one, so choosing it runs the same fetch path in
 * commandAction again.
 */
public void showConnectionError()
            {
                        while (form.size() > 0) {
                        form.delete(0);
                        }
                        
                        form.append("Tavla");
                        form.append("\nBaglanti Hatasi!\n");
                        form.append("\nGPRS baglanti ve ayarlarinizi kontrol ederek tekrar deneyin.");
                        try{
                        form.removeCommand(newCodeCommand);
                        }
						                    catch (Exception e){}
                        newCodeCommand = new Command("Tekrar dene",Command.SCREEN, 1);
                        form.addCommand(newCodeCommand);
            }


private void openStore(String name)
{
     // A failure is ignored, leaving store with its previous value.
     try { store = RecordStore.openRecordStore(name,true); }
     catch( Exception e ){ }
}

//save data into selected record store
private boolean saveData(String data) throws Exception
{
  boolean success = true;
  // Only record 1 is kept current, overwritten when present and added when the store is empty; the
  // store is then closed, so each save needs a new openStore.
  byte[] bytes = data.getBytes();
  if( store.getNumRecords() > 0 ) store.setRecord(1,bytes,0,bytes.length);
  else store.addRecord(bytes,0,bytes.length);
  closeStore();
  return success;
}

//load data from selected record store
private String loadData() throws Exception
{
  // Joins every record, each read through one 100-byte buffer; a longer record makes getRecord
  // throw. The store is closed here only when it has no records.
  String data = "";
  byte buffer[] =  new byte[100];
  int len = 0;
  if( store.getNumRecords() > 0 ){
   for( int i = 1; i <= store.getNumRecords(); i++ ){
      len = store.getRecord(i,buffer,0);
      data += new String(buffer,0,len);
   }
  }
  else{
              closeStore();
   return data;
  }
  return data;
}
//close selected record store
private void closeStore()
{
  try{ store.closeRecordStore(); }
  catch( Exception e ){ }
}


}

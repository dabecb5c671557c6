/*
 * Performs one HTTP GET on a background thread and hands the response body back to a lock_gprs
 * owner. The constructor starts the thread through start2. run keeps calling fetch while the
 * static running flag is set. A successful request clears it in deliver, after
 * owner.onConnectionResult, and a failed one clears it after owner.showConnectionError, so each
 * request ends the loop.
 */
package Dorterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

class HttpFetcher implements Runnable {
private String baseUrl = "http://unlock.loremgames.example/u2.aspx?KEY=U&ID=";

private HttpConnection connection;
private InputStream input;
private String response = "";
/**
 * Static, so while one fetcher's thread is running, start2 on any new instance starts nothing.
 */
private static boolean running;
private lock_gprs owner;
private String key;


 public HttpFetcher(lock_gprs owner, String key) {
   super();
   this.owner = owner;
   this.key = key;
   start2();
 }

 private void fetch() throws Exception {
   try {
     // The request URL appends the key and the MIDlet's Device application property to the base
     // address.
     connection = (HttpConnection) Connector.open(baseUrl+key+"&DEVICE="+((MIDlet) owner).getAppProperty("Device"));
     connection.setRequestMethod(HttpConnection.GET);
     input = connection.openInputStream();
     ByteArrayOutputStream b = new ByteArrayOutputStream();

     int ch;
     while ((ch = input.read()) != -1) {
       b.write(ch);
     }
     response = new String(b.toByteArray());

     b.close();
     deliver();
     System.out.println("msg: " + response);
   } catch (IOException e) {
	 System.out.println(e.toString());
     throw new Exception(e.toString());
   }
   finally {
     try {
       if (input != null) {
         input.close();
       }
       if (connection != null) {
         connection.close();
       }
     }
     catch (IOException e) {
       throw new Exception(e.toString());
     }
   }
 }

 private void deliver() {
   owner.onConnectionResult(response);
   stop();
 }

 public void start2() {
   if (running == false) {
     running = true;
     new Thread(this).start();
   }
 }

 public static void stop() {
   if (running == true) {
     running = false;
   }
 }

 public void run() {
   while (running) {
     try {
		 fetch();
	 } catch (Exception e) {
		 owner.showConnectionError();
		 stop();
		 }
	 }
 }
}

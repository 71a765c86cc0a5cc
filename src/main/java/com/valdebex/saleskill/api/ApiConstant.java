package com.valdebex.saleskill.api;

public class ApiConstant {

   /**
    * Retrofit rejects a base URL whose path does not end in a slash, so keep the trailing one.
    * The system property saleskill.server points it at another server.
    */
   public static final String BASE_SERVER_URL = System.getProperty("saleskill.server", "https://app-server.example/");

}

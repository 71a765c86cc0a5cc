package com.valdebex.saleskill.api;

public class ApiConstant {

   /**
    * Retrofit rejects a base URL whose path does not end in a slash, so keep the trailing one.
    */
   public static final String BASE_SERVER_URL = "https://app-server.example/";

}

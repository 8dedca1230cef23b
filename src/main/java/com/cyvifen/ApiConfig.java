/*
 * Holds one mutable static base URL shared by the SDK's API code.
 */
package com.cyvifen;

public class ApiConfig {

    public static String BASE_URL = "https://api.sdkvendor.example/";

}

/*
 * Holds shared constants: a privacy policy link and developer account name.
 */
package com.ralvalia.modikeynotescannerprank;

public class Utility {
    public static final String Privacy_policy="https://privacy.example/policy";
    public static String DEV_ACC_NAME = "Sample Studio";
}

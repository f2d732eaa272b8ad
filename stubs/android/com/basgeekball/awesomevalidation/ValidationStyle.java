// Stand-in for awesome-validation's style enum (com.basgeekball:awesome-validation is not served by
// any registry here). BASIC shows each failure with EditText.setError.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}

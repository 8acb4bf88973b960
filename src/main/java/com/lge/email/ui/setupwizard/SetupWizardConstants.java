/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.lge.email.ui.setupwizard;

public class SetupWizardConstants {
}

/*
 * Activity whose behavior all comes from Capacitor's BridgeActivity, since it overrides nothing.
 */
package zw.co.kupa;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}

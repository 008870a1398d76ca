package com.payu.ui.model.listeners;

import java.util.HashMap;

/**
 * Stand-in for the PayU SDK's listener for a hash that the merchant made (the served PayU SDK does
 * not build here).
 */
public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}

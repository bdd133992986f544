/*
 * Stand-in for the Monkey X runtime's game delegate base: the type c_GameDelegate extends. The
 * host (MonkeyGame, same package) calls c_GameDelegate's methods directly, so the base declares
 * nothing.
 */
package com.telrilia.pictogramas;

class BBGameDelegate {
    BBGameDelegate() {
    }
}

/*
 * Stand-in for the Monkey X runtime's App class (mojo): the base of c_Game. Making an app registers
 * it as the running app and creates its delegate, which the host (MonkeyGame) drives. The
 * callbacks do nothing unless the game overrides them.
 */
package com.telrilia.pictogramas;

class c_App {
    c_App() {
    }

    public c_App m_App_new() {
        bb_app.g__app = this;
        bb_app.g__delegate = new c_GameDelegate().m_GameDelegate_new();
        return this;
    }

    public int p_OnCreate() {
        return 0;
    }

    public int p_OnUpdate() {
        return 0;
    }

    public int p_OnRender() {
        return 0;
    }

    public int p_OnBack() {
        return 0;
    }

    public int p_OnResume() {
        return 0;
    }

    public int p_OnSuspend() {
        return 0;
    }

    public int p_OnLoading() {
        return 0;
    }

    public int p_OnClose() {
        return 0;
    }
}

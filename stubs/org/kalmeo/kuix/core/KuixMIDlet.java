// Stand-in: a small stand-in for the framework's MIDlet base class, which no package registry
// serves. It offers only getDefault(), the one member the app calls.
package org.kalmeo.kuix.core;

import javax.microedition.midlet.MIDlet;

public abstract class KuixMIDlet extends MIDlet {

    private static KuixMIDlet instance;

    protected KuixMIDlet() {
        instance = this;
    }

    public static KuixMIDlet getDefault() {
        return instance;
    }
}

// Stand-in for SequenceAnimation (humrousz, not served by any registry here): only the members this app calls.
package com.humrousz.sequence;

import java.io.InputStream;

public abstract class BaseSequenceFactory {
    public abstract BaseAnimationSequence createSequence(InputStream inputStream);
}

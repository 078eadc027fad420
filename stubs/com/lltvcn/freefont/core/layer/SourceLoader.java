// Stand-in for the freefont text library (com.lltvcn.freefont.core): loads a picture or font by name.
package com.lltvcn.freefont.core.layer;

public interface SourceLoader<T> {
    T loadByName(String name);
}

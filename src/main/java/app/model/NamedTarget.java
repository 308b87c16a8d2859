/*
 * Declares an object that has a name and can be attached to an AttachTarget.
 */
package app.model;

import app.target.AttachTarget;

public interface NamedTarget {

    String getName();

    void attach(AttachTarget attachTarget);

}

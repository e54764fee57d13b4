// Stand-in for Fabric's kit base class, which no registry serves: it does no vendor work.
package io.fabric.sdk.android;

public abstract class Kit {
}

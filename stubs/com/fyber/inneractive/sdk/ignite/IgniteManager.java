// Stand-in for Digital Turbine's (Fyber) Ignite manager that owns an Ignite service connection.
package com.fyber.inneractive.sdk.ignite;

public class IgniteManager {
}

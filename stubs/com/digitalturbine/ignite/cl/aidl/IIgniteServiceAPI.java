// Stand-in for Digital Turbine's Ignite service interface (AIDL); the SDK only passes it around.
package com.digitalturbine.ignite.cl.aidl;

import android.os.IInterface;

public interface IIgniteServiceAPI extends IInterface {
}

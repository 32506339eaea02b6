/*
 * Exposes the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.lorlenor.tiles.games;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.racing.in.car.real.top.vip.permission.C2D_MESSAGE";
  }
}

package com.jalnozo.app.wantto;

/**
 * The ids of the bindable variables of this package's layouts, as the data-binding compiler generates them.
 */
public class BR {
  public static final int _all = 0;

  public static final int adapterRepository = 1;

  public static final int item = 2;

  public static final int mediaType = 3;

  public static final int wantViewModel = 4;
}

package com.sdk.base.framework.f.e;

import android.content.Context;

/**
 * Resource lookup by name, so the SDK needs no R class of its own.
 */
public class a {

   /**
    * The id of the resource "name" of the given type ("layout", "id", "drawable"...) in the app's
    * package; 0 when there is none.
    */
   public static int a(Context context, String type, String name) {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
   }
}

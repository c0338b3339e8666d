package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

public class a_2 implements e<Drawable> {
   private final int a;
   private final boolean b;
   private b_2 c;

   protected a_2(int duration, boolean enabled) {
      this.a = duration;
      this.b = enabled;
   }

   /**
    * Built on first use, then shared by every request not served from the memory cache.
    */
   private d_2<Drawable> a() {
      if (this.c == null) {
         this.c = new b_2(this.a, this.b);
      }

      return this.c;
   }

   @Override
   public d_2<Drawable> a(com.bumptech.glide.c.a_2 source, boolean isFirst) {
      Object result;
      // Resources served from the memory cache get no transition
      if (source == com.bumptech.glide.c.a_2.MEMORY_CACHE) {
         result = c_2.b();
      } else {
         result = this.a();
      }

      return (d_2<Drawable>)result;
   }

   public static class a_3 {
      private boolean b;
      private int a;

      public a_3() {
         // Defaults to a duration of 300; b is never assigned in this builder, so it stays false.
         this(300);
      }

      public a_3(int duration) {
         this.a = duration;
      }

      public a_2 a() {
         return new a_2(this.a, this.b);
      }
   }
}

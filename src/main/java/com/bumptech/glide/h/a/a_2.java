package com.bumptech.glide.h.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Pools.Pool so that an empty pool falls back to a factory and every released instance
 * passes through a resetter before it is stored again.
 */
public final class a_2 {
   // Resetter that leaves released instances untouched
   private static final a_2.d_2<Object> a = new a_2.d_2<Object>() {
      @Override
      public void a(Object value) {
      }
   };

   public static <T> Pools.Pool<List<T>> a() {
      // The default list pool holds up to 20 lists.
      return a(20);
   }

   public static <T> Pools.Pool<List<T>> a(int size) {
      // Synchronized so lists can be shared across threads; released lists are cleared so old
      // entries never reach the next caller.
      return a(new Pools.SynchronizedPool<List<T>>(size), new a_2.a_3<List<T>>() {
         public List<T> a() {
            return new ArrayList<>();
         }

         @Override
         public List<T> b() {
            return a();
         }
      }, new a_2.d_2<List<T>>() {
         @Override
         public void a(List<T> list) {
            list.clear();
         }
      });
   }

   /**
    * Backed by SimplePool, which is not synchronized, so use it from one thread; b(int, a_3) gives
    * the synchronized variant.
    */
   public static <T extends a_2.c_2> Pools.Pool<T> a(int size, a_2.a_3<T> factory) {
      return a(new Pools.SimplePool<T>(size), factory);
   }

   private static <T extends a_2.c_2> Pools.Pool<T> a(Pools.Pool<T> pool, a_2.a_3<T> factory) {
      return a(pool, factory, b());
   }

   private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_2.a_3<T> factory, a_2.d_2<T> resetter) {
      return new a_2.b_2<>(pool, factory, resetter);
   }

   public static <T extends a_2.c_2> Pools.Pool<T> b(int size, a_2.a_3<T> factory) {
      return a(new Pools.SynchronizedPool<T>(size), factory);
   }

   @SuppressWarnings("unchecked")
   private static <T> a_2.d_2<T> b() {
      return (a_2.d_2<T>) a;
   }

   private static final class b_2<T> implements Pools.Pool<T> {
      private final a_2.a_3<T> a;
      private final Pools.Pool<T> c;
      private final a_2.d_2<T> b;

      b_2(Pools.Pool<T> pool, a_2.a_3<T> factory, a_2.d_2<T> resetter) {
         this.c = pool;
         this.a = factory;
         this.b = resetter;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T acquire() {
         Object acquired = this.c.acquire();
         Object result = acquired;
         // The pool was empty, so a fresh instance comes from the factory; creation is logged only
         // when verbose logging (2) is enabled for "FactoryPools".
         if (acquired == null) {
            acquired = this.a.b();
            result = acquired;
            if (Log.isLoggable("FactoryPools", 2)) {
               StringBuilder message = new StringBuilder();
               message.append("Created new ");
               message.append(acquired.getClass());
               Log.v("FactoryPools", message.toString());
               result = acquired;
            }
         }

         // c_2 instances get a_().a(false) on acquire and a_().a(true) on release, so keep both
         // calls paired.
         if (result instanceof a_2.c_2) {
            ((a_2.c_2)result).a_().a(false);
         }

         return (T)result;
      }

      @Override
      public boolean release(T instance) {
         if (instance instanceof a_2.c_2) {
            ((a_2.c_2)instance).a_().a(true);
         }

         // The reset runs before the pool decides; if the pool is full, release returns false and
         // the reset instance is dropped.
         this.b.a(instance);
         return this.c.release(instance);
      }
   }

   public interface c_2 {
      com.bumptech.glide.h.a.b_2 a_();
   }

   public interface d_2<T> {
      void a(T value);
   }

   public interface a_3<T> {
      T b();
   }
}

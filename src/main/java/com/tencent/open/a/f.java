/*
 * Logging front end whose static methods each tag a message with a level number (1, 2, 4, 8 or 16)
 * and pass it to one lazily created instance. The instance hands the message to e.a, and also to
 * its writer b_3 when d.a.a accepts the level against c.b. Every writer wraps c_3, which the
 * static block builds once, with its directory chosen by c(). b() closes the writer and drops the
 * instance, so a later call builds a fresh one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f
{
  public static volatile f a_5;
  private static boolean d_3;
  protected static final b c_3;
  protected a b_3 = new a(c_3);

  static
  {
    a_5 = null;
    d_3 = false;
    int m = c.m;
    long n = c.n;
    File logDir = c();
    c_3 = new b(logDir, m, c.g, c.h, c.c, c.i, 10, c.e, n);
  }

  /**
   * Double-checked creation on the volatile a_5; creating the instance also sets d_3, so the next
   * logged message is preceded by a version line.
   */
  public static f a()
  {
    f inst = a_5;
    if (inst == null)
    {
      synchronized (f.class)
      {
        inst = a_5;
        if (inst == null)
        {
          inst = new f();
          a_5 = inst;
          d_3 = true;
        }
      }
    }
    return inst;
  }

  private f()
  {
  }

  /**
   * Any Throwable while querying storage falls back to the directory from
   * com.tencent.open.utils.d.c().
   */
  protected static File c()
  {
    int useExternal = 0;
    String dirName = c.d;
    try
    {
      d.c storage = d.b.b();
      // external storage is used only when the reported value exceeds c.f
      if ((storage != null) && (storage.c() > c.f))
        useExternal = 1;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    return useExternal != 0 ? new File(Environment.getExternalStorageDirectory(), dirName)
        : new File(com.tencent.open.utils.d.c(), dirName);
  }

  public static final void a(String tag, String msg)
  {
    a().a(1, tag, msg, null);
  }

  public static final void d(String tag, String msg)
  {
    a().a(8, tag, msg, null);
  }

  public static final void b(String tag, String msg)
  {
    a().a(2, tag, msg, null);
  }

  public static final void a(String tag, String msg, Throwable throwable)
  {
    a().a(2, tag, msg, throwable);
  }

  /**
   * Closes the writer through d() and then clears a_5; if no instance exists yet, a() first
   * creates one just to close it.
   */
  public static void b()
  {
    synchronized (f.class)
    {
      a().d();
      if (a_5 != null)
        a_5 = null;
    }
  }

  public static final void e(String tag, String msg)
  {
    a().a(16, tag, msg, null);
  }

  public static final void b(String tag, String msg, Throwable throwable)
  {
    a().a(16, tag, msg, throwable);
  }

  public static final void c(String tag, String msg)
  {
    a().a(4, tag, msg, null);
  }

  protected void d()
  {
    if (this.b_3 != null)
    {
      this.b_3.a();
      this.b_3.b();
      this.b_3 = null;
    }
  }

  /**
   * When a version line is due but b_3 is null, the method returns early, the message itself is
   * not logged, and d_3 stays set.
   */
  protected void a(int level, String tag, String msg, Throwable throwable)
  {
    a writer = this.b_3;
    // the first message after creation is preceded by a version line
    if (d_3)
    {
      String str = com.tencent.open.utils.d.b();
      if (!TextUtils.isEmpty(str))
      {
        String versionLine = str + " " + "SDK_VERSION:3.3.0.lite";
        if (writer == null)
          return;
        e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionLine, null);
        writer.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionLine, null);
        d_3 = false;
      }
    }
    e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
    // The message goes to e.a at every level, but reaches the writer only when d.a.a(c.b, level)
    // returns true and the writer still exists.
    if ((d.a.a(c.b, level)) && (writer != null))
      writer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
  }
}

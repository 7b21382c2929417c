/*
 * Implements the engine contract by calling a Mozc conversion service in a separate package over
 * AIDL. Binding starts in the constructor and completes asynchronously, so early calls find no
 * engine and return placeholder candidates asking the user to retype. Each call sends the reading
 * and parses the JSON reply, an array of [reading, [candidate...]] pairs, into Tango and Kouho
 * objects. It returns null on an empty reply, a JSON error or a RemoteException. All calls
 * synchronize on the instance, and getInstance shares one instance through a weak reference.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import info.repy.android.FullKeyboard.Mozc.IMozcEngineService;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MozcWrapper implements JapaneseEngine {
	public static final String MozcPackage = "info.repy.android.FullKeyboard.Mozc";
	public static final String MozcMarket = "market://details?id=" + MozcPackage;

	public static final String MozcService = MozcPackage + ".MozcEngineService";

	private IMozcEngineService engine;
	/**
	 * Not cleared on disconnect; engine is set again only when the system calls onServiceConnected
	 * on this same connection.
	 */
	private boolean bound = false;
	public Context context;

	private MozcWrapper(Context context) {
		this.context = context; 
		getEngine();

	}
	/**
	 * Binding is asynchronous. An early call returns null, and engine is set later by
	 * onServiceConnected. A call made while unbound binds again only if no binding was accepted.
	 */
	public IMozcEngineService getEngine() {
		Log.d("IME", "getEngine");
		if (this.engine == null && !bound) {
			Intent i = new Intent();
			i.setClassName(MozcPackage, MozcService);

			ServiceConnection con = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					Log.d("IME", "onServiceConnected");
					MozcWrapper.this.engine = IMozcEngineService.Stub.asInterface(service);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.d("IME", "onServiceConnected");
					MozcWrapper.this.engine = null;
				}
			};

			bound = context.bindService(i, con, Context.BIND_AUTO_CREATE);
		}
		return this.engine;
	}
	/**
	 * Weak, so the wrapper can be collected when no caller holds it; getInstance then builds and
	 * binds a new one.
	 */
	public static WeakReference<MozcWrapper> local;

	public static MozcWrapper getInstance(Context context) {
		MozcWrapper engine = null;
		if (MozcWrapper.local != null) {
			engine = MozcWrapper.local.get();
		}
		// The first caller's Context is kept and used for binding; later callers' contexts are
		// ignored while the instance lives.
		if (engine == null) {
			engine = new MozcWrapper(context);
			MozcWrapper.local = new WeakReference<MozcWrapper>(engine);
		}
		return engine;
	}

	@Override
	public Kouho convertHiraganaToKanji(String yomi) {
		synchronized (this) {
			IMozcEngineService engine = getEngine();
			if (engine != null) {
				try {
					String json = engine.convert(yomi);
					JSONArray items = new JSONArray(json);
					// An empty array maps to null rather than to an empty Kouho.
					if (items.length() <= 0) {
						return null;
					} else {
						Kouho kouho = new Kouho();
						for (int i = 0; i < items.length(); i++) {
							JSONArray item = items.getJSONArray(i);
							// Entries that are not two-element pairs are skipped, so the Kouho can
							// hold fewer clauses than the reply.
							if (item.length() == 2) {
								String yomi2 = item.getString(0);
								Tango tango = new Tango(yomi2);
								JSONArray arr = item.getJSONArray(1);

								for (int j = 0; j < arr.length(); j++) {
									tango.add(arr.getString(j));
								}
								kouho.add(tango);
							}
						}
						return kouho;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				} catch (RemoteException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				// Service not connected yet: the single Tango carries a Japanese message asking
				// the user to retype as its only candidate.
				Kouho kouho = new Kouho();
				Tango tango = new Tango(yomi);
				tango.add("Mozcがロードできませんでした。再入力してください。");
				kouho.add(tango);
				return kouho;
			}
		}
	}

	@Override
	public Kouho convertBunsetsuToKanji(List<String> yomi) {
		synchronized (this) {
			IMozcEngineService engine = getEngine();
			if (engine != null) {
				try {
					String json = engine.convertArray(yomi.toArray(new String[]{}));
					JSONArray items = new JSONArray(json);
					if (items.length() <= 0) {
						return null;
					} else {
						Kouho kouho = new Kouho();
						for (int i = 0; i < items.length(); i++) {
							JSONArray item = items.getJSONArray(i);
							if (item.length() == 2) {
								String yomi2 = item.getString(0);
								Tango tango = new Tango(yomi2);
								JSONArray arr = item.getJSONArray(1);

								for (int j = 0; j < arr.length(); j++) {
									tango.add(arr.getString(j));
								}
								kouho.add(tango);
							}
						}
						return kouho;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				} catch (RemoteException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				// One placeholder Tango per requested clause, so the result keeps the caller's
				// clause count.
				Kouho kouho = new Kouho();
				for (String str: yomi) {
					Tango tango = new Tango(str);
					tango.add("Mozcがロードできませんでした。再入力してください。");
					kouho.add(tango);
				}
				return kouho;
			}
		}
	}

	@Override
	public void learn(Kouho kouho) {
		synchronized (this) {
			// Learning is a no-op for this engine.
			return;
		}
	}

	@Override
	public Tango predict(String yomi) {
		synchronized (this) {
			IMozcEngineService engine = getEngine();
			if (engine != null) {
				try {
					String json = engine.predict(yomi,20);
					JSONArray items = new JSONArray(json);
					if (items.length() <= 0) {
						return null;
					} else {
						// Only the first pair of the reply is used, and a malformed first entry
						// yields null.
						JSONArray item = items.getJSONArray(0);
						if (item.length() == 2) {
							String yomi2 = item.getString(0);
							Tango tango = new Tango(yomi2);
							JSONArray arr = item.getJSONArray(1);

							for (int j = 0; j < arr.length(); j++) {
								tango.add(arr.getString(j));
							}
							return tango;
						} else {
							return null;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				} catch (RemoteException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				Tango tango = new Tango(yomi);
				tango.add("Mozcがロードできませんでした。再入力してください。");
				return tango;
			}
		}
	}
}

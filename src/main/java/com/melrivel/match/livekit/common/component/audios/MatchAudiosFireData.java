/*
 * Keeps per-user fire counts as decimal strings in a lazily created singleton shared across the
 * process. saveFirstFire sets a count and marks the uid; saveFire adds to a count; getFireNum
 * returns a count only for marked uids. clear empties both the counts and the marks.
 */
package com.melrivel.match.livekit.common.component.audios;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MatchAudiosFireData {

    public static MatchAudiosFireData instance;


    private ConcurrentHashMap<String, String> fireData = new ConcurrentHashMap<>();

    private CopyOnWriteArrayList<String> severFireData = new CopyOnWriteArrayList<>();

    public static MatchAudiosFireData getInstance() {
        synchronized (MatchAudiosFireData.class) {
            if (instance == null) {
                instance = new MatchAudiosFireData();
            }
        }
        return instance;
    }

    private MatchAudiosFireData() {

    }

    public void saveFirstFire(String formUid, int count) {
        fireData.put(formUid, count + "");
        severFireData.add(formUid);
    }

    /**
     * 每次递增得有时候
     */
    public void saveFire(String formUid, int count) {
        // Example: a stored "5" plus a count of 3 stores "8". With nothing stored, the count
        // itself is stored.
        String numString = fireData.get(formUid);
        if (numString != null) {
            int num = Integer.parseInt(numString);
            num = num + count;
            fireData.put(formUid, num + "");
        } else {
            fireData.put(formUid, count + "");
        }
    }

    /**
     * Returns 0 for a uid never passed to saveFirstFire, even if saveFire stored a count for it.
     * For example, saveFire(u, 3) alone reads 0, and after saveFirstFire(u, 2) it reads 2.
     */
    public int getFireNum(String formUid) {
        //有第一次在线，获取抱过
        if (fireIsHas(formUid)) {
            String numString = fireData.get(formUid);
            if (numString != null) {
                return Integer.parseInt(numString);
            }
        } else {
            return 0;
        }
        return 0;
    }

    public void clear() {
        fireData.clear();
        severFireData.clear();
    }


    public boolean fireIsHas(String formUid) {
        if (severFireData.contains(formUid)) {
            return true;
        } else {
            return false;
        }
    }


}

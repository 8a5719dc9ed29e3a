/*
 * Keeps static unlock flags, 1 for open and 0 for locked, for each level and for each mode of each
 * level. loadLevelLocks and loadModeLocks fill them from the record store, and unlockLevel opens
 * the next level and persists its flag.
 */
package com.evdavel.essentials;

public final class LevelLockManager {
	public static int levelCount = 3;   //TOTAL LEVEL LOAD
    public static int currentLevel = 0; //SEL LEVEL
    
    /**
     * Sized once from levelCount when the class loads, so changing levelCount later does not
     * resize the array.
     */
    public static int[]  levelLocks = new int[levelCount];
    
    public static int modeCount = 3;   //TOTAL MODE LOAD
    public static int currentMode = 0; //SEL MODE
    
    public static int[][]  modeLocks = new int[levelCount][modeCount];
    
    public LevelLockManager() {
       
    }

    public  static void unlockLevel(int levelIndex) {
        // Example: levelIndex 1 opens level 2 and selects it with mode 0. At the last level, index
        // 2, nothing changes.
        if (levelIndex + 1 < levelCount) {
           levelLocks[levelIndex + 1] = 1;
           RecordStoreHelper.setValue("level_lock"+(levelIndex+1), "1");
           currentLevel = levelIndex + 1;
           currentMode = 0;
        }
    }

    public static void setCurrentLevel(int currentLevel) {
        LevelLockManager.currentLevel = currentLevel;
    }
    
    public static void loadLevelLocks() {
        for(int i = 0; i < levelCount; i++) {
            String levelLock = RecordStoreHelper.getValue("level_lock" + i).trim();
            // Level 0 is always open, whatever the store holds.
            if (i==0)  levelLocks[i] = 1;
            else
            if (levelLock.equals("1")) {
                try {
                    levelLocks[i] = 1;
                } catch(Exception e) {
                    System.out.println("FETCHNG LOCKER DATA ERROR");
                }            
            } else {
                levelLocks[i] = 0;
            }
        }        
    }
    
    public static void setCurrentMode(int currentMode) {
        LevelLockManager.currentMode = currentMode;
    }
    
    public static void loadModeLocks() {
        for(int i = 0; i < levelCount; i++) {
        	for(int k=0; k < modeCount; k++) {
	            // The key joins both numbers as text, so level 1, mode 2 reads "mode_lock12".
	            String modeLock = RecordStoreHelper.getValue("mode_lock" + i+k).trim();
	            // Mode 0 of every level is always open.
	            if (k==0)  modeLocks[i][k] = 1;
	            else
	            if (modeLock.equals("1")) {
	                try {
	                	modeLocks[i][k] = 1;
	                } catch(Exception e) {
	                    System.out.println("FETCHNG MODE LOCKER DATA ERROR");
	                }            
	            } else {
	            	modeLocks[i][k] = 0;
	            }
        	}
        }        
    }
    
}

/*
 * Holds the colour palette and atmosphere settings that callers read as public fields, switching
 * among seven preset looks. updateForLevel maps a difficulty level to a theme in bands of four
 * levels. setTheme records that choice and overwrites the fields by calling one preset method.
 * Each colour is an RGBA array of four floats in the 0–1 range, and presets assign new arrays
 * rather than editing the existing ones, so a holder of an old array reference keeps the old
 * colour. The constructor applies the forest preset so the fields are filled before first use.
 */
package com.lantevik.adventure.waves;

/**
 * World Theme - ערכות צבעים משתנות
 * 
 * ערכות צבעים:
 * 1-4: יער ירוק (Forest)
 * 5-8: מדבר כתמתם (Desert)
 * 9-12: שלג (Snow)
 * 13-16: הר געש (Volcano)
 * 17-20: חלל (Space)
 * 21+: גיהינום (Hell)
 */
public class WorldTheme {
    
    /**
     * Selection does not depend on constant order; updateForLevel picks by explicit level ranges.
     */
    public enum Theme {
        FOREST,     // 1-4
        DESERT,     // 5-8
        SNOW,       // 9-12
        VOLCANO,    // 13-16
        SPACE,      // 17-20
        NEON,       // not selected by level
        HELL        // 21+
    }
    
    /**
     * Written only in setTheme, before any palette field, and returned by getCurrentTheme.
     */
    private Theme currentTheme;
    
    // Sky colors
    public float[] skyTopColor = new float[4];
    public float[] skyBottomColor = new float[4];
    
    // Sun/Moon
    public float[] sunColor = new float[4];
    public float[] sunGlowColor = new float[4];
    
    // Clouds
    public float[] cloudColor = new float[4];
    
    // Mountains
    public float[] mountainColor = new float[4];
    
    // Ground
    public float[] grassColor = new float[4];
    public float[] pathColor = new float[4];
    public float[] pathEdgeColor = new float[4];
    public float[] laneMarkColor = new float[4];
    
    // Trees
    public float[] trunkColor = new float[4];
    public float[] leavesColor = new float[4];
    
    // Special effects
    public boolean hasParticles = false;
    /**
     * Presets raise it from 0.3 in desert to 1.0 in hell; forest leaves the previous value in
     * place while switching particles off.
     */
    public float particleDensity = 0f;
    public float[] particleColor = new float[4];
    
    // Fog
    public float fogDensity = 0f;
    public float[] fogColor = new float[4];
    
    // Current theme name for display
    public String themeName = "";
    
    public WorldTheme() {
        // Without this call currentTheme would stay null until the first setTheme or
        // updateForLevel.
        setTheme(Theme.FOREST);
    }
    
    /**
     * עדכון ערכה לפי רמת קושי
     */
    public void updateForLevel(int level) {
        Theme newTheme;
        
        // Bands are four levels wide and inclusive at the top: level 4 is forest, 5 is desert, 12
        // is snow, and 21 and above is hell. Levels of zero or below also land on forest.
        if (level <= 4) {
            newTheme = Theme.FOREST;
        } else if (level <= 8) {
            newTheme = Theme.DESERT;
        } else if (level <= 12) {
            newTheme = Theme.SNOW;
        } else if (level <= 16) {
            newTheme = Theme.VOLCANO;
        } else if (level <= 20) {
            newTheme = Theme.SPACE;
        } else {
            newTheme = Theme.HELL;
        }
        
        // setTheme runs even when the band is unchanged, so every palette array is reallocated on
        // each call.
        setTheme(newTheme);
    }
    
    /**
     * הגדרת ערכה
     */
    public void setTheme(Theme theme) {
        // A null theme is stored here, and the enum switch below then throws NullPointerException.
        this.currentTheme = theme;
        
        // Every enum constant has a case, so each call rewrites the palette; any field a preset
        // does not assign keeps its value from the previous theme.
        switch (theme) {
            case FOREST:
                setForestTheme();
                break;
            case DESERT:
                setDesertTheme();
                break;
            case SNOW:
                setSnowTheme();
                break;
            case VOLCANO:
                setVolcanoTheme();
                break;
            case SPACE:
                setSpaceTheme();
                break;
            case NEON:
                setNeonTheme();
                break;
            case HELL:
                setHellTheme();
                break;
        }
    }
    
    // ==================== THEME DEFINITIONS ====================
    
    private void setForestTheme() {
        // Forest switches particles and fog off but leaves particleDensity, particleColor and
        // fogColor as the previous preset set them.
        themeName = "🌲 יער הרפתקאות";
        
        // Sky - כחול בהיר עם עננים לבנים
        skyTopColor = new float[]{0.4f, 0.7f, 1.0f, 1f};
        skyBottomColor = new float[]{0.2f, 0.5f, 0.9f, 1f};
        
        // Sun - צהוב זוהר
        sunColor = new float[]{1.0f, 0.95f, 0.4f, 1f};
        // Glow alpha below 1 keeps it translucent; across presets it runs from 0.25 in snow to 0.6
        // in hell.
        sunGlowColor = new float[]{1.0f, 0.9f, 0.5f, 0.3f};
        
        // Clouds - לבן רך
        cloudColor = new float[]{1.0f, 1.0f, 1.0f, 0.95f};
        
        // Mountains - ירוק-כחול
        mountainColor = new float[]{0.3f, 0.4f, 0.35f, 1f};
        
        // Ground - ירוק עשב + דשא
        grassColor = new float[]{0.15f, 0.5f, 0.15f, 1f};
        pathColor = new float[]{0.55f, 0.4f, 0.28f, 1f};  // חום בהיר
        pathEdgeColor = new float[]{0.35f, 0.25f, 0.15f, 1f};
        laneMarkColor = new float[]{0.9f, 0.9f, 0.85f, 0.6f};
        
        // Trees - עץ חום עם צמרת ירוקה
        trunkColor = new float[]{0.4f, 0.25f, 0.1f, 1f};
        leavesColor = new float[]{0.1f, 0.55f, 0.1f, 1f};
        
        hasParticles = false;
        fogDensity = 0f;
    }
    
    private void setDesertTheme() {
        // Desert is the first level-driven preset with particles and fog, and it assigns both of
        // their colours.
        themeName = "🏜️ מדבר הזהב";
        
        // Sky - כתום-צהוב
        skyTopColor = new float[]{0.9f, 0.7f, 0.4f, 1f};
        skyBottomColor = new float[]{1.0f, 0.85f, 0.6f, 1f};
        
        // Sun - זוהר חזק
        sunColor = new float[]{1.0f, 0.9f, 0.3f, 1f};
        sunGlowColor = new float[]{1.0f, 0.8f, 0.2f, 0.4f};
        
        // Clouds - חולות
        cloudColor = new float[]{1.0f, 0.95f, 0.85f, 0.7f};
        
        // Mountains - חום-חול
        mountainColor = new float[]{0.7f, 0.55f, 0.35f, 1f};
        
        // Ground - חול
        grassColor = new float[]{0.85f, 0.7f, 0.4f, 1f};
        pathColor = new float[]{0.75f, 0.6f, 0.35f, 1f};
        pathEdgeColor = new float[]{0.6f, 0.45f, 0.25f, 1f};
        laneMarkColor = new float[]{0.95f, 0.9f, 0.75f, 0.5f};
        
        // Trees - קקטוסים ירוקים
        trunkColor = new float[]{0.2f, 0.5f, 0.2f, 1f};
        leavesColor = new float[]{0.25f, 0.6f, 0.25f, 1f};
        
        hasParticles = true;
        particleDensity = 0.3f;
        particleColor = new float[]{0.9f, 0.85f, 0.6f, 0.5f};  // חול מעופף
        fogDensity = 0.1f;
        fogColor = new float[]{0.9f, 0.85f, 0.7f, 0.3f};
    }
    
    private void setSnowTheme() {
        themeName = "❄️ ארץ הקרח";
        
        // Sky - אפור-כחול
        skyTopColor = new float[]{0.6f, 0.7f, 0.85f, 1f};
        skyBottomColor = new float[]{0.8f, 0.85f, 0.95f, 1f};
        
        // Sun - אור חיוור
        sunColor = new float[]{0.95f, 0.95f, 1.0f, 1f};
        sunGlowColor = new float[]{0.9f, 0.9f, 1.0f, 0.25f};
        
        // Clouds - אפור בהיר
        cloudColor = new float[]{0.95f, 0.95f, 1.0f, 0.9f};
        
        // Mountains - לבן קרח
        mountainColor = new float[]{0.85f, 0.88f, 0.92f, 1f};
        
        // Ground - לבן שלג
        grassColor = new float[]{0.92f, 0.95f, 1.0f, 1f};
        pathColor = new float[]{0.75f, 0.8f, 0.88f, 1f};
        pathEdgeColor = new float[]{0.6f, 0.65f, 0.75f, 1f};
        laneMarkColor = new float[]{0.5f, 0.55f, 0.7f, 0.5f};
        
        // Trees - עצי אורן מושלגים
        trunkColor = new float[]{0.3f, 0.2f, 0.15f, 1f};
        leavesColor = new float[]{0.1f, 0.35f, 0.2f, 1f};
        
        hasParticles = true;
        // Snow particles are twice as dense as desert's (0.6 versus 0.3) and pure white at 0.9
        // alpha.
        particleDensity = 0.6f;
        particleColor = new float[]{1.0f, 1.0f, 1.0f, 0.9f};  // שלג
        fogDensity = 0.15f;
        fogColor = new float[]{0.9f, 0.92f, 1.0f, 0.4f};
    }
    
    private void setVolcanoTheme() {
        themeName = "🌋 הר הגעש";
        
        // Sky - אדום-שחור
        skyTopColor = new float[]{0.3f, 0.15f, 0.1f, 1f};
        skyBottomColor = new float[]{0.6f, 0.25f, 0.1f, 1f};
        
        // Sun - אדום-כתום
        sunColor = new float[]{1.0f, 0.4f, 0.1f, 1f};
        sunGlowColor = new float[]{1.0f, 0.3f, 0.0f, 0.5f};
        
        // Clouds - אפור-אדום
        cloudColor = new float[]{0.5f, 0.3f, 0.2f, 0.8f};
        
        // Mountains - שחור-אפור
        mountainColor = new float[]{0.2f, 0.15f, 0.1f, 1f};
        
        // Ground - אפר + לבה
        grassColor = new float[]{0.15f, 0.12f, 0.1f, 1f};
        pathColor = new float[]{0.25f, 0.2f, 0.18f, 1f};
        // Edge and lane marks are bright orange on a dark path, unlike forest's pale marks on a
        // brown path.
        pathEdgeColor = new float[]{0.8f, 0.3f, 0.05f, 1f};  // לבה בצד
        laneMarkColor = new float[]{1.0f, 0.5f, 0.1f, 0.6f};  // לבה
        
        // Trees - עצים שרופים
        trunkColor = new float[]{0.15f, 0.1f, 0.08f, 1f};
        leavesColor = new float[]{0.3f, 0.15f, 0.05f, 1f};
        
        hasParticles = true;
        // Particle density and fog are second only to hell's.
        particleDensity = 0.8f;
        particleColor = new float[]{1.0f, 0.5f, 0.1f, 0.7f};  // ניצוצות
        fogDensity = 0.25f;
        fogColor = new float[]{0.4f, 0.2f, 0.1f, 0.5f};
    }
    
    private void setSpaceTheme() {
        themeName = "🚀 חלל עמוק";
        
        // Sky - שחור עם כוכבים
        skyTopColor = new float[]{0.02f, 0.02f, 0.08f, 1f};
        skyBottomColor = new float[]{0.08f, 0.05f, 0.15f, 1f};
        
        // Sun - כוכב כחול
        sunColor = new float[]{0.6f, 0.4f, 1.0f, 1f};
        sunGlowColor = new float[]{0.5f, 0.3f, 1.0f, 0.4f};
        
        // Clouds - ערפילית
        cloudColor = new float[]{0.3f, 0.2f, 0.5f, 0.5f};
        
        // Mountains - כוכבי לכת
        mountainColor = new float[]{0.15f, 0.1f, 0.25f, 1f};
        
        // Ground - חלל אנרגיה
        grassColor = new float[]{0.15f, 0.1f, 0.25f, 1f};
        pathColor = new float[]{0.2f, 0.15f, 0.35f, 1f};
        pathEdgeColor = new float[]{0.4f, 0.2f, 0.8f, 1f};  // סגול זוהר
        laneMarkColor = new float[]{0.5f, 0.3f, 1.0f, 0.7f};
        
        // Trees - קריסטלים
        trunkColor = new float[]{0.1f, 0.2f, 0.3f, 1f};
        leavesColor = new float[]{0.2f, 0.8f, 0.6f, 1f};
        
        hasParticles = true;
        particleDensity = 0.4f;
        particleColor = new float[]{0.8f, 0.8f, 1.0f, 0.6f};  // כוכבים
        fogDensity = 0.05f;
        fogColor = new float[]{0.2f, 0.1f, 0.4f, 0.3f};
    }
    
    /**
     * Like forest, neon sets fogDensity to 0 without assigning fogColor, so the previous theme's
     * fog colour stays in the field.
     */
    private void setNeonTheme() {
        themeName = "🌈 עולם הניאון";
        
        // Sky - שחור עם זוהר ניאון
        skyTopColor = new float[]{0.05f, 0.02f, 0.1f, 1f};
        skyBottomColor = new float[]{0.1f, 0.05f, 0.15f, 1f};
        
        // Sun - ניאון ורוד
        sunColor = new float[]{1.0f, 0.2f, 0.8f, 1f};
        sunGlowColor = new float[]{1.0f, 0.0f, 1.0f, 0.5f};
        
        // Clouds - נאון תכלת
        cloudColor = new float[]{0.0f, 1.0f, 1.0f, 0.6f};
        
        // Mountains - סגול כהה
        mountainColor = new float[]{0.2f, 0.0f, 0.3f, 1f};
        
        // Ground - כביש ניאון
        grassColor = new float[]{0.05f, 0.05f, 0.1f, 1f};
        pathColor = new float[]{0.08f, 0.08f, 0.15f, 1f};
        pathEdgeColor = new float[]{1.0f, 0.0f, 0.5f, 1f};  // ורוד זוהר
        laneMarkColor = new float[]{0.0f, 1.0f, 1.0f, 0.9f};  // תכלת
        
        // Trees - מגדלים עמוסי ניאון
        trunkColor = new float[]{0.5f, 0.0f, 1.0f, 1f};  // סגול ניאון
        leavesColor = new float[]{0.0f, 1.0f, 0.5f, 1f};  // ירוק ניאון
        
        hasParticles = true;
        // Neon has particles but no fog.
        particleDensity = 0.5f;
        particleColor = new float[]{1.0f, 0.0f, 1.0f, 0.8f};  // ורוד ניאון
        fogDensity = 0f;
    }
    
    /**
     * Hell carries the highest particleDensity, 1.0, and the thickest fog, 0.35.
     */
    private void setHellTheme() {
        themeName = "👹 גיהינום";
        
        // Sky - אדום בוער
        skyTopColor = new float[]{0.15f, 0.02f, 0.02f, 1f};
        skyBottomColor = new float[]{0.4f, 0.08f, 0.02f, 1f};
        
        // Sun - שמש אדמה
        sunColor = new float[]{0.9f, 0.1f, 0.0f, 1f};
        sunGlowColor = new float[]{1.0f, 0.2f, 0.0f, 0.6f};
        
        // Clouds - עשן שחור
        cloudColor = new float[]{0.3f, 0.1f, 0.05f, 0.9f};
        
        // Mountains - שחור + אש
        mountainColor = new float[]{0.1f, 0.02f, 0.02f, 1f};
        
        // Ground - לבה חמה
        grassColor = new float[]{0.1f, 0.05f, 0.02f, 1f};
        pathColor = new float[]{0.15f, 0.08f, 0.05f, 1f};
        pathEdgeColor = new float[]{1.0f, 0.3f, 0.0f, 1f};  // לבה חמה
        laneMarkColor = new float[]{1.0f, 0.6f, 0.0f, 0.8f};  // זהב
        
        // Trees - עצים בוערים
        trunkColor = new float[]{0.1f, 0.05f, 0.02f, 1f};
        leavesColor = new float[]{1.0f, 0.4f, 0.0f, 1f};  // אש!
        
        hasParticles = true;
        particleDensity = 1.0f;
        particleColor = new float[]{1.0f, 0.4f, 0.0f, 0.9f};  // ניצוצות
        fogDensity = 0.35f;
        fogColor = new float[]{0.3f, 0.1f, 0.05f, 0.6f};
    }
    
    /**
     * קבלת ערכה נוכחית
     */
    public Theme getCurrentTheme() {
        // Returns the last value passed to setTheme; a theme chosen by updateForLevel is never
        // NEON.
        return currentTheme;
    }
    
    /**
     * קבלת שם הערכה
     */
    public String getThemeName() {
        // Returns the same string as the public themeName field, which callers can also assign
        // directly.
        return themeName;
    }
}

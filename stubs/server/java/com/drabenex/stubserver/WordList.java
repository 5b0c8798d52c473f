// Stand-in for the Apalabrados game server's word lists and letter sets: the words come from Debian's
// word lists (/usr/share/dict/spanish for ES, /usr/share/dict/american-english for EN), the tiles from the
// Scrabble-like Spanish and English distributions (letter, points, count; two blanks).
package com.drabenex.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class WordList {

    static final List<String> LANGUAGES = List.of("ES", "EN");
    static final int BLANKS = 2;
    static final int PRE_CACHE_LETTERS = 3;

    private static final Map<String, WordList> LISTS = new HashMap<>();

    final String language;
    /** letter -> {points, count} */
    final Map<String, int[]> letters = new LinkedHashMap<>();
    private final String file;
    private Set<String> words;

    private WordList(String language, String file, String distribution) {
        this.language = language;
        this.file = file;
        for (String item : distribution.split(",")) {
            String[] p = item.split("[:x]");
            letters.put(p[0], new int[] {Integer.parseInt(p[1]), Integer.parseInt(p[2])});
        }
    }

    static synchronized WordList forLanguage(String language) {
        if (language == null) {
            return null;
        }
        String lang = language.toUpperCase(Locale.ROOT);
        if (lang.startsWith("EN")) {
            lang = "EN";
        }
        WordList list = LISTS.get(lang);
        if (list == null) {
            if (lang.equals("ES")) {
                list = new WordList("ES", "/usr/share/dict/spanish",
                        "A:1x12,B:3x2,C:3x5,D:2x5,E:1x12,F:4x1,G:2x2,H:4x2,I:1x6,J:8x1,L:1x5,M:3x2,N:1x5,Ñ:8x1,O:1x9,"
                        + "P:3x2,Q:5x1,R:1x6,S:1x6,T:1x4,U:1x5,V:4x1,X:8x1,Y:4x1,Z:10x1");
            } else if (lang.equals("EN")) {
                list = new WordList("EN", "/usr/share/dict/american-english",
                        "A:1x9,B:3x2,C:3x2,D:2x4,E:1x12,F:4x2,G:2x3,H:4x2,I:1x9,J:8x1,K:5x1,L:1x4,M:3x2,N:1x6,O:1x8,"
                        + "P:3x2,Q:10x1,R:1x6,S:1x4,T:1x6,U:1x4,V:4x2,W:4x2,X:8x1,Y:4x2,Z:10x1");
            } else {
                return null;
            }
            LISTS.put(lang, list);
        }
        return list;
    }

    /** Upper case, accents dropped (Ñ kept), as the tiles spell it. */
    static String normalize(String word) {
        String upper = word.trim().toUpperCase(Locale.ROOT).replace("Ñ", "\u0001");
        String plain = Normalizer.normalize(upper, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replace("\u0001", "Ñ");
    }

    private synchronized Set<String> words() {
        if (words == null) {
            Set<String> set = new HashSet<>();
            try {
                for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                    if (line.isEmpty() || line.indexOf('\'') >= 0 || Character.isUpperCase(line.charAt(0))) {
                        continue; // possessives and proper nouns are no game words
                    }
                    String w = normalize(line);
                    if (isSpelledWithTiles(w)) {
                        set.add(w);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("word list " + file + " missing", e);
            }
            words = set;
        }
        return words;
    }

    private boolean isSpelledWithTiles(String w) {
        for (int i = 0; i < w.length(); i++) {
            if (!letters.containsKey(String.valueOf(w.charAt(i)))) {
                return false;
            }
        }
        return w.length() > 0;
    }

    boolean isWord(String word) {
        return words().contains(normalize(word));
    }

    int points(String letter) {
        int[] v = letters.get(letter);
        return v == null ? 0 : v[0];
    }

    /** "A:1,B:3,..." as GameDTO.lang_distribution. */
    String distribution() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, int[]> e : letters.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue()[0]);
        }
        return sb.toString();
    }

    /** A full bag: every letter as many times as it counts, "-" for the blanks. */
    List<String> newBag() {
        List<String> bag = new ArrayList<>();
        for (Map.Entry<String, int[]> e : letters.entrySet()) {
            for (int i = 0; i < e.getValue()[1]; i++) {
                bag.add(e.getKey());
            }
        }
        for (int i = 0; i < BLANKS; i++) {
            bag.add("-");
        }
        return bag;
    }

    String version() {
        return language + "-" + words().size();
    }

    /** The words up to PRE_CACHE_LETTERS letters, "A,AB,..." as DictionaryDTO.words. */
    String shortWords() {
        Set<String> sorted = new TreeSet<>();
        for (String w : words()) {
            if (w.length() <= PRE_CACHE_LETTERS) {
                sorted.add(w);
            }
        }
        return String.join(",", sorted);
    }
}

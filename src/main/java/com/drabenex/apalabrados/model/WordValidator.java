/*
 * Decides which played words are valid, first from a local dictionary cache and otherwise from the
 * server, which it calls at most once per second. validateDictionary must run first: it enables
 * the cache at once when the stored version matches, or starts a background download that enables
 * it on success. Every word up to the pre-cache length is stored by that download, so a missing
 * short word counts as invalid. Longer words go to the server, and its verdicts are written back
 * so later checks can answer them locally.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drabenex.apalabrados.database.dao.DictionaryDao;
import com.drabenex.apalabrados.database.dao.DictionaryInfoDao;
import com.drabenex.apalabrados.database.entity.Dictionary;
import com.drabenex.apalabrados.database.entity.DictionaryInfo;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.DictionaryDTO;
import com.drabenex.apalabrados.datasource.dto.WordsValidationDTO;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WordValidator {

	/**
	 * Result type returned when the answer comes from the cache. It carries the validator that
	 * produced it, and a server answer replaces it with the data source's own result.
	 */
	public static class CacheWordsValidationDTO extends WordsValidationDTO {
		final WordValidator wordValidator;

		public CacheWordsValidationDTO(WordValidator wordValidator) {
			this.wordValidator = wordValidator;
		}

	}

	ApalabradosDataSource mApalabradosDataSource;

	private FragmentActivity activity;
	/**
	 * Wall-clock time in milliseconds of the last server check. A value of 0 means the first check
	 * never waits.
	 */
	private long lastServerValidation = 0;
	/**
	 * Becomes true only after validateDictionary accepts stored info or a download succeeds, and
	 * it is cleared when a download fails. While it is false, every check goes to the server.
	 */
	boolean validCache = false;

	/**
	 * Supplies the language and pre-cache length that checkWords and saveValidationOnCache compare
	 * word lengths against.
	 */
	DictionaryInfo cacheDictionaryInfo = null;

	private DictionaryDao dictionaryDao;
	private DictionaryInfoDao dictionaryInfoDao;

	public WordValidator(FragmentActivity activity, ApalabradosDataSource apalabradosDataSource) {
		this.activity = activity;
		this.mApalabradosDataSource = apalabradosDataSource;
	}

	/**
	 * Descarga un diccionario para la lengua dada.
	 *
	 * @param language Lenguaje del diccionario a precargar.
	 */
	private void downloadPreCacheWords(final String language) {

		Logger.i("WordValidator", "Downloading pre cache words");

		ManagedAsyncTask<FragmentActivity, DictionaryInfo> wordsDownloader;
		wordsDownloader = new ManagedAsyncTask<FragmentActivity, DictionaryInfo>() {
			@Override
			public DictionaryInfo doInBackground() throws Exception {
				// Runs off the main thread. It clears the language's old words before inserting
				// the fresh list, then stores the new version info. If any step throws,
				// onException runs instead and the cache stays disabled.
				DictionaryInfoDao dictionaryInfoDao = getDictionaryInfoDao();
				DictionaryDao dictionaryDao = getDictionaryDao();
				dictionaryDao.deleteDictionaryByLanguage(language);

				DictionaryDTO diccionario = mApalabradosDataSource.getDictionary(language);
				dictionaryDao.insertAllValid(
					language, diccionario.getWords());

				DictionaryInfo res = new DictionaryInfo(language, diccionario.getDictionaryVersion(),
					diccionario.getLettersSize());

				dictionaryInfoDao.insert(res);

				return res;
			}

			@Override
			protected void onException(FragmentActivity arg, Exception e) {
				validCache = false;
				Logger.i("WordValidator", "Exception caching the dictionary", e);
			};

			// Runs only after a successful download, and from then on checkWords answers from the
			// cache.
			protected void onPostExecute(FragmentActivity ctx, DictionaryInfo info) {
				validCache = true;
				cacheDictionaryInfo = info;
				Logger.i("WordValidator", "Dictionary cached successfully");
			};

		};

		wordsDownloader.execute(activity);
	}

	/**
	 * Creates the DAO lazily, once per validator, bound to the activity.
	 */
	final DictionaryDao getDictionaryDao() {
		if (dictionaryDao == null) {
			dictionaryDao = new DictionaryDao(activity);
		}
		return dictionaryDao;
	}

	final DictionaryInfoDao getDictionaryInfoDao() {
		if (dictionaryInfoDao == null) {
			dictionaryInfoDao = new DictionaryInfoDao(activity);
		}
		return dictionaryInfoDao;
	}

	/**
	 * Guarda en cache las validaciones dadas por el servidor
	 */
	private void saveValidationOnCache(WordsValidationDTO validationDTO) {
		Logger.i("WordValidator", "Guardando nuevas validaciones en el cache");
		try {
			DictionaryDao dictionaryDao = getDictionaryDao();

			List<Dictionary> words = new ArrayList<Dictionary>();

			// Only words longer than the pre-cache length are stored, since shorter ones are
			// covered by the download. With a length of 5, "CASA" is skipped and "CASADO" is kept.
			if (validationDTO.getOk() != null && validationDTO.getOk().size() > 0) {
				for (String word : validationDTO.getOk()) {
					if (word.length() > cacheDictionaryInfo.getPreCacheLettersSize())
						words.add(new Dictionary(word, cacheDictionaryInfo.getLanguage(), true));
				}
			}

			if (validationDTO.getWrong() != null && validationDTO.getWrong().size() > 0) {
				for (String word : validationDTO.getWrong()) {
					if (word.length() > cacheDictionaryInfo.getPreCacheLettersSize())
						words.add(new Dictionary(word, cacheDictionaryInfo.getLanguage(), false));
				}
			}

			// Writes valid and invalid verdicts in one batch, so a word already stored is updated
			// rather than duplicated.
			dictionaryDao.createOrUpdateAllinBatchOperation(Dictionary.class, words);
		} catch (Exception e) {
			Logger.i("WordValidator", "Error guardando nuevas validaciones.", e);
		}
	}

	/**
	 * Valida una palabra y devuelve si es válida o no.  Valida las palabras primero en cache y
	 * luego en el server.
	 *
	 * @param language Lenguaje del diccionario en donde se buscará la palabra.
	 * @param palabras  Palabras a validar.
	 */
	public WordsValidationDTO checkWords(String language, Word[] palabras) {

		WordsValidationDTO validationDTO = new CacheWordsValidationDTO(this);
		boolean shouldValidateServer = false;

		if (validCache) {
			List<String> ok = new ArrayList<String>();
			List<String> wrong = new ArrayList<String>();

			DictionaryDao dictionaryDao = getDictionaryDao();

			try {
				Logger.i("WordValidator", "Verificando palabras en cache [" + TextUtils.join(",", palabras) + "]");
				// Fetches all the words in one query, then matches each played word against the
				// rows without regard to case.
				List<Dictionary> list = dictionaryDao.findWords(palabras, language);

				for (Word word : palabras) {
					boolean foundInCache = false;
					Logger.i("WordValidator", "Verificando en cache, palabra: " + word.getWord());
					for (Dictionary diccionary : list) {
						if (word.getWord().equalsIgnoreCase(diccionary.getWord())) {
							if (diccionary.getValid())
								ok.add(diccionary.getWord());
							else
								wrong.add(diccionary.getWord());

							Logger.i("WordValidator", "Palabra '" + word.getWord() + "' en cache. "
									+ "valid = " + diccionary.getValid());

							foundInCache = true;
							break;
						}
					}

					// With a pre-cache length of 5, an absent "XYZ" is marked wrong locally, while
					// an absent "ABCDEFG" sends the check to the server.
					if (!foundInCache && word.getWord().length() <= cacheDictionaryInfo.getPreCacheLettersSize()) {
						wrong.add(word.getWord());

						Logger.i("WordValidator", "Palabra '" + word.getWord() + "' NO está en cache y su longitud es menor o igual a la longitud cacheada (" + cacheDictionaryInfo.getPreCacheLettersSize() + ")."
								+ " valid = false");
					} else if (!foundInCache && word.getWord().length() > cacheDictionaryInfo.getPreCacheLettersSize()) {
						Logger.i("WordValidator", "Palabra '" + word.getWord() + "' NO está en cache y su longitud es mayor a la longitud cacheada (" + cacheDictionaryInfo.getPreCacheLettersSize() + ").");
						shouldValidateServer = true;
						// A single unknown long word sends the whole batch to the server, and the
						// partial lists built so far are replaced by the server's answer.
						break;
					}
				}

				validationDTO.setOk(ok);
				validationDTO.setWrong(wrong);
			} catch (Exception e) {
				Logger.i("WordValidator", "Error verificando palabras en cache", e);
				// Any cache lookup error falls back to the server.
				shouldValidateServer = true;
			}
		} else {
			shouldValidateServer = true;
		}

		if (shouldValidateServer) {
			// Verificar desde el servidor.
			long currentTime = System.currentTimeMillis();
			long elapsed = currentTime - lastServerValidation;

			// If the last request was 300 ms ago, this sleeps 700 ms so server calls stay at least
			// one second apart.
			if (elapsed < 1000) {
				try {
					validationDTO = null;
					// Espera lo que falta para que pase un segundo desde el último request.
					Logger.i("WordValidator", "Esperando " + (1000 - elapsed)
							+ "ms para el próximo request al sevidor.");
					Thread.sleep(1000 - elapsed);
				} catch (InterruptedException e) {
					return validationDTO;
				}
			}

			Logger.i("WordValidator", "Verificando palabras en el servidor");
			// The timestamp is taken after the call returns, so the gap is measured from the end
			// of the previous request.
			validationDTO = mApalabradosDataSource.checkWords(language, palabras);
			lastServerValidation = System.currentTimeMillis();

			// Failures while saving are only logged, so the server result is still returned.
			saveValidationOnCache(validationDTO);

		}
		return validationDTO;
	}

	/**
	 * Valida un diccionario y si este existe pero la version no es la deseada entonces se elimina
	 * el diccionario.
	 *
	 * @param language Lenguaje del diccionario a validar.
	 * @param versionString Versión del diccionario a validar.
	 */
	public void validateDictionary(String language, String versionString) {
		Logger.i("WordValidator", "validando diccionario");
		DictionaryInfoDao dictionaryInfoDao = getDictionaryInfoDao();
		DictionaryInfo info = dictionaryInfoDao.findDictionaryInfoByLanguage(language);

		if (info != null) {
			Logger.i("WordValidator", info.toString());
		} else {
			Logger.i("WordValidator", "No se encontro info de diccionario para " + language);
		}

		if (info != null && !info.getVersion().equals(versionString)) {
			Logger.i("WordValidator", "Nueva version para " + info);
			Logger.i("WordValidator", "      version: " + versionString);
			dictionaryInfoDao.delete(info);
			info = null;
		}

		if (info == null) {
			downloadPreCacheWords(language);
		} else {
			validCache = true;
			cacheDictionaryInfo = info;
			Logger.i("WordValidator", "Diccionario Válido");
		}
	}

}

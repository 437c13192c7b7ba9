/*
 * Adapts YAML rule files to the base terms loader. Each file is parsed by a new YamlTermsMapper,
 * which reads it as UTF-8 and turns its rules into incorrect terms. The shared Vale pattern cache
 * is purged when terms are reloaded.
 */
package com.valtevik.terminology.checker.termsloader.vale;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeTermsPatternCacher;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderBase;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;

import java.io.File;
import java.util.Set;

/**
 * YAML incorrect terms loader.
 */
public class YAMLIncorrectTermsLoader extends IncorrectTermsLoaderBase {

  /**
   * Yaml handler.
   */
  YamlTermsMapper yamlTermsMapper = null;

  @Override
  public Set<IIncorrectTerm> getLoadedTermsFrom(File file) throws Throwable {
    // The mapper is created for each call and kept in the field, so the field refers to the most
    // recently loaded file.
    yamlTermsMapper = new YamlTermsMapper(file);
    return yamlTermsMapper.loadTerms();
  }

  @Override
  protected IncorrectTermsLoaderType getLoaderType() {
    return IncorrectTermsLoaderType.OXYGEN_YAML;
  }

  @Override
  protected String getFileLoaderExtensionType() {
    return "yml";
  }

  @Override
  protected void clearCachesWhenTermsAreReloaded() {
    // The purge goes through a singleton, so it clears the cache for every user of it, not only
    // this loader.
    ValeTermsPatternCacher.getInstance().purgeCache();
  }
}
